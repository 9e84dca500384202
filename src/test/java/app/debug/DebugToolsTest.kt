package app.debug

import app.connection2.AppProvider
import app.connection2.MessageType
import app.debugtools.DebugToolsFeature
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import debug.serverconfig.DebugServerConfigFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/**
 * The drawer's debug tools open with their User Config, Server Config and File Server tabs; the
 * Server Config tab uploads an edited field to the server as a server record.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class DebugToolsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun serverConfigTabUploadsAFieldAsAServerRecord() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        val real = AppProvider.app!!.getConnectionManager().connectionManager // the main screen reads the link's state
        val link = HubLink { if (it == "getConnectionState") real.getConnectionState() else null }
        val activity = screen.get()
        activity.viewModel2.handleAction(DebugToolsFeature().apply { onMenuAttached(activity) }.menuEntry!!, true)
        val tools = HubLink.await { activity.supportFragmentManager.findFragmentById(R.id.frmContent) as? DebugToolsFragment }
        val tabs = tools.binding!!.tabLayout
        assertEquals(listOf("User Config", "Server Config", "File Server"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        tools.binding!!.viewPager.currentItem = 1
        val page = HubLink.await { tools.childFragmentManager.fragments.filterIsInstance<DebugServerConfigFragment>().firstOrNull()?.binding }
        page.edtConfigFieldName.setText("sc_period")
        page.edtConfigFieldValue.setText("30")
        page.btnPostConfig.performClick()
        val record = HubLink.await { link.sent<NorvivexProto.ServerRecord>(MessageType.ServerRecord).firstOrNull() }
        assertEquals("sc_period" to "30", record.configList.single().let { it.key to it.value })
        HubLink.await { page.txtUploadStatus.text.toString().takeIf { it == "Config uploaded" } }
        screen.pause().stop().destroy()
    }
}
