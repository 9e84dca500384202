package com.norvivex.flex.features.channel_list.zones_view

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.features2.FeatureManager
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** With the server's "alzm" and its zones, the channels' "Zones" dialog lists the zones; the tapped one is what the channel list filters by. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ZonesDialogTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theServersZonesAreListedAndTheTappedOneFiltersTheChannels() {
        val record = NorvivexProto.ServerRecord.newBuilder().setId(1)
        mapOf("alzm" to "1", "zones" to """[{"id":1,"name":"North","channels":[11]},{"id":2,"name":"South","channels":[12,13]}]""")
            .forEach { (key, value) -> record.addConfig(NorvivexProto.KeyValue.newBuilder().setKey(key).setValue(value)) }
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, record.build())
        AppProvider.getComponent(FeatureManager::class.java)!!.applyConditions()
        val channels = GlobalContext.get().get<ChannelListViewModel>()
        channels.navigator!!.showDialog(ZonesDialog::class.java) // the channel list's "Zones" menu item

        val dialog = HubLink.startedDialog().supportFragmentManager.fragments.filterIsInstance<ZonesDialog>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.contentLayout)
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        assertEquals(listOf("North", "South"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_zone_name).text.toString() })
        rows.getChildAt(1).performClick()
        val filter = channels.selectZoneEvents().test()
        assertEquals(listOf(12, 13), HubLink.await { filter.values().lastOrNull()?.group }.channelIds)
    }
}
