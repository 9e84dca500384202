package emergency.incoming

import android.content.Intent
import android.os.Looper
import app.emergency11.EmergencyController
import app.model.User2
import app.navigation.Navigator
import app.util.getBroadcastAction
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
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
        val hub = HubLink.signIn(User2().apply { id = 7; username = "me"; setStringConfig("allow_em", "1") }, EmergencyController::class.java)
        val app = RuntimeEnvironment.getApplication()

        app.sendBroadcast(Intent("com.norvivex.emergency.INCOMING_EMERGENCY").setPackage(app.packageName)
            .putExtra("extra_emergency_event_data_id", 22L), app.getBroadcastAction())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(hub.get(Navigator::class.java).isShown(IncomingEmergencyDialog::class.java))
        val dialog = HubLink.startedDialog().supportFragmentManager.fragments.single() as IncomingEmergencyDialog
        assertEquals(22L, dialog.requireArguments().getLong("incoming_emergency_args_initial_event_id"))
        assertTrue(dialog.requireArguments().getBoolean("incoming_emergency_args_open_event_journal"))
    }
}
