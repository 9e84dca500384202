package app.taskmanager2

import android.os.Looper
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.User2
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.taskmanager.dialogs.AddNoteDialog
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.NorvivexProto.OfsAction.Action
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import connection2.ConnectionInfo
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** With the server's "use_ofs1" the task manager keeps the server's OFS orders and sends the user's actions back. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class OfsOrdersTest {
    @After
    fun stop() = stopKoin()

    private fun flag(key: String) = NorvivexProto.KeyValue.newBuilder().setKey(key).setValue("1")

    /** The user anna with "allow_cad" and the server's "use_ofs1": gives the link, anna and the task manager they enable. */
    private fun ofsTaskManager(): Triple<HubLink, User2, TaskManagerAdapter> {
        val link = HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null }
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        val me = User2().also { (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = it }.apply { setName("anna") }
        me.setStringConfig("allow_cad", "1")
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord,
            NorvivexProto.ServerRecord.newBuilder().setId(1).addConfig(flag("allow_cad")).addConfig(flag("use_ofs1")).build())
        manager.applyConditions()
        return Triple(link, me, manager.getFeature(TaskManagerAdapter::class.java)!!)
    }

    @Test
    fun thisUsersOrdersAreKeptAndItsNoteAndFinishGoBack() {
        val (link, me, feature) = ofsTaskManager()
        val actions = { link.sent<NorvivexProto.OfsAction>(MessageType.OfsAction).map { it.action to it.ofs.comment } }
        assertEquals(listOf(Action.NewOfs to ""), actions())

        fun order(id: Int, user: Int) = NorvivexProto.OFS.newBuilder().setId(id).setStatus(NorvivexProto.OFS.Status.Assigned)
            .setComment("Call first").addUsers(NorvivexProto.OFS.User.newBuilder().setId(user))
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("s").setValue("Parcel $id")).build()
        feature.getStore()!!.onMessage(MessageType.Ofs, order(5, me.id))
        feature.getStore()!!.onMessage(MessageType.Ofs, order(6, me.id + 1)) // another user's order
        val service = feature.getCurrentTaskService()
        assertEquals("Parcel 5", service.findIssue(5)!!.subject)
        assertNull(service.findIssue(6))

        val host = Robolectric.buildActivity(IssueScreensTest.Host::class.java).setup().get()
        val note = AddNoteDialog().apply { orderId = 5 }
        note.show(host.supportFragmentManager, "note")
        shadowOf(Looper.getMainLooper()).idle()
        note.noteText!!.setText("At the door")
        note.yesButton!!.performClick()
        HubLink.await { actions().getOrNull(1) } // the feature takes the note on its own thread
        service.closeTask(5)
        assertEquals(listOf(Action.NewOfs, Action.Update, Action.Done), actions().map { it.first })
        assertEquals("Call first\nanna: At the door", actions()[1].second) // the order's thread, then the note under this user's name, once
    }

    /** A status the store maps (closed, rejected, in progress) chosen for a held order goes back as its action. */
    @Test
    fun aStatusChosenForAHeldOrderIsSentAsItsAction() {
        val (link, me, feature) = ofsTaskManager()
        feature.getStore()!!.onMessage(MessageType.Ofs, NorvivexProto.OFS.newBuilder().setId(5).setStatus(NorvivexProto.OFS.Status.Assigned)
            .addUsers(NorvivexProto.OFS.User.newBuilder().setId(me.id)).build())

        feature.getCurrentTaskService().changeStatus(5, R.string.redmine_status_closed, null)
        assertEquals(listOf(Action.NewOfs, Action.Done), link.sent<NorvivexProto.OfsAction>(MessageType.OfsAction).map { it.action })
    }
}
