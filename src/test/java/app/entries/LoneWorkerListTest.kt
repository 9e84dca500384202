package app.entries

import android.app.NotificationManager
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import app.braderel.CalriRenFeature
import app.braderel.CalriRenFragment
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The server's "allow_lwp" with the user's "allow_lone_worker" grant lone-worker protection; its drawer list shows the server's LWP messages. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LoneWorkerListTest {
    @After
    fun stop() = stopKoin()

    private fun grant(): FeatureManager {
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 1; setStringConfig("allow_lone_worker", "1") }
        val record = NorvivexProto.ServerRecord.newBuilder().setId(1)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("allow_lwp").setValue("1")).build()
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, record)
        manager.applyConditions()
        return manager
    }

    @Test
    fun bothFlagsStartTheListAndTheYellowAlarm() {
        val manager = grant()
        assertEquals(LwpListFragment::class.java.name, manager.getFeature(ValviRoNavItem::class.java)!!.getMenuEntry()!!.args.name)
        assertEquals(CalriRenFragment::class.java.name, manager.getFeature(CalriRenFeature::class.java)!!.alarmHost!!.args.name)
    }

    @Test
    fun theDrawerListShowsTheServersMessagesAndOpeningOneReadsIt() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val synced = ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised)
        val link = HubLink { when (it) { "getConnectionState" -> synced; "getConnectionStateObservable" -> Observable.just(synced); else -> null } }
        val nav = grant().getFeature(ValviRoNavItem::class.java)!!
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        screen.get().selectItem(nav.getMenuEntry()!!, false)
        val list = HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? LwpListFragment }
        assertEquals(1, link.sent<NorvivexProto.TAMessageReq>(MessageType.TAMessageReq).size)

        val message = NorvivexProto.TAMessage.newBuilder().setMsgId(7).setSenderId(2).setType(-2).setSent(false)
            .setEventType(NorvivexProto.TAMessage.Type.GroupMessage).setText("EMPC Check in now")
            .setTimestamp(System.currentTimeMillis())
        nav.getStore()!!.onMessage(MessageType.TAMessageList, NorvivexProto.TAMessageList.newBuilder().addMessage(message).build())
        shadowOf(Looper.getMainLooper()).idle()
        val rows = list.requireView() as ListView
        assertEquals(1, rows.adapter.count)
        val row = rows.adapter.getView(0, null, rows)
        assertEquals(true, row.findViewById<TextView>(R.id.tvMessage).text.endsWith(" Check in now"))
        assertEquals(list.getString(R.string.text_message_received_time_now), row.findViewById<TextView>(R.id.textView_date).text)
        val notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        assertEquals(1, notices.getNotification(40).number)

        rows.performItemClick(row, 0, 0)
        assertNull(notices.getNotification(40))
        screen.pause().stop().destroy()
    }
}
