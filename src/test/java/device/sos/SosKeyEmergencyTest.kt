package device.sos

import android.content.Intent
import android.os.Looper
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.intent.select.HardwareBroadcastReceiver
import app.intent.select.ReceiverFactory
import app.model.User2
import app.navigation.Navigator
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/**
 * The hardware SOS key of an ST-300R, through the receiver the app picks for the model: the key must be held for the
 * user's delay ("hwpat", seconds); released earlier nothing happens, held long enough the SOS is raised with its
 * cancel countdown (the countdown dialog).
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SosKeyEmergencyTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun sosKeyHeldForTheDelayRaisesAndReleasedEarlyDoesNot() {
        ShadowBuild.setModel("ST-300R")
        val hub = AppProvider.app!!
        val user = User2().apply { id = 7; username = "me"; setStringConfig("allow_em", "1"); setStringConfig("hwpat", "1") }
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = user
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val navigator = hub.get(Navigator::class.java)
        val receiver = GlobalContext.get().get<ReceiverFactory>().createReceiver() as HardwareBroadcastReceiver
        assertTrue(receiver.receiver is SosKeyReceiver)
        val context = RuntimeEnvironment.getApplication()
        fun key(action: String) {
            receiver.onReceive(context, Intent(action))
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun releasedEarlyRaisesNothing(heldMillis: Long) {
            key("android.intent.action.SOS.down")
            Thread.sleep(heldMillis)
            key("android.intent.action.SOS.up")
            Thread.sleep(1200)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(navigator.isShown(EmergencyDialog::class.java))
        }

        // a tap shorter than the 300 ms key throttle, whose release the manager ignores
        releasedEarlyRaisesNothing(100)
        releasedEarlyRaisesNothing(400)

        key("android.intent.action.SOS.down")
        val deadline = System.currentTimeMillis() + 4000
        while (!navigator.isShown(EmergencyDialog::class.java) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(navigator.isShown(EmergencyDialog::class.java))
    }
}
