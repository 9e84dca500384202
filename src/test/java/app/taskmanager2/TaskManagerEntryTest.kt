package app.taskmanager2

import app.chips.TaskListFragment
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.User2
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The server's and the user's "allow_cad" bring the drawer's "Task manager" entry, which opens the root task list. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class TaskManagerEntryTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun bothFlagsGrantTheEntryToTheRootTaskList() {
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        val user = User2().also { (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = it }
        user.setStringConfig("allow_cad", "1")
        manager.applyConditions()
        assertNull(manager.getFeature(TaskManagerAdapter::class.java))
        val record = NorvivexProto.ServerRecord.newBuilder().setId(1)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("allow_cad").setValue("1")).build()
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, record)
        manager.applyConditions()

        val args = manager.getFeature(TaskManagerAdapter::class.java)!!.getMenuEntry()!!.args
        assertEquals(TaskListFragment::class.java.name, args.name)
        assertEquals(0, args.bundle.getInt("id_parent_task", -1))
    }
}
