package app.entries

import app.braderel.CalriRenFeature
import app.braderel.CalriRenFragment
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.features2.FeatureManager
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The server's "allow_lwp" with the user's "allow_lone_worker" grant lone-worker protection: the lone-worker list and the yellow alarm start. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LoneWorkerListTest {
    @After
    fun stop() = stopKoin()

    private fun grant(): FeatureManager {
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        AppProvider.getComponent(ContactStore::class.java)!!.getSelected().apply { id = 1 }.setStringConfig("allow_lone_worker", "1")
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
}
