package emergency.incoming

import android.content.Intent
import android.os.Looper
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import app.navigation.Navigator
import app.util.getBroadcastAction
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Another user's emergency as its notification hands it on (the INCOMING_EMERGENCY broadcast with the event id, under
 * the app's own broadcast permission): the emergency feature's receiver opens the incoming-emergency dialog on that
 * event in the dialog activity.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class IncomingEmergencyAlertTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun incomingEmergencyBroadcastOpensTheAlertOnItsEvent() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val hub = AppProvider.app!!
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser =
            User2().apply { id = 7; username = "me"; setStringConfig("allow_em", "1") }
        hub.get(FeatureManager::class.java).enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()

        app.sendBroadcast(Intent("com.norvivex.emergency.INCOMING_EMERGENCY").setPackage(app.packageName)
            .putExtra("extra_emergency_event_data_id", 22L), app.getBroadcastAction())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(hub.get(Navigator::class.java).isShown(IncomingEmergencyDialog::class.java))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FlexDialogActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.single() as IncomingEmergencyDialog
        assertEquals(22L, dialog.requireArguments().getLong("incoming_emergency_args_initial_event_id"))
        assertTrue(dialog.requireArguments().getBoolean("incoming_emergency_args_open_event_journal"))
    }
}
