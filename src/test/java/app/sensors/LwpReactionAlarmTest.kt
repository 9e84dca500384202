package app.sensors

import android.os.Looper
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import app.navigation.Navigator
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * A lone-worker sensor event asks for a reaction (the emergency feature's reaction dialog and its countdown): no
 * reaction within the warning time gives the alarm code 100, a reaction (clearSensors) the cancel code 200.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LwpReactionAlarmTest {
    private lateinit var navigator: Navigator

    @Before
    fun start() {
        val hub = AppProvider.app!!
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 7; username = "me" }
        hub.get(FeatureManager::class.java).enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        navigator = hub.get(Navigator::class.java)
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun noReactionRaisesTheAlarmAndAReactionCancelsIt() {
        val sensors = EmergencySensorSource()
        val alarm = sensors.observeCode(1).test()
        assertTrue(navigator.isShown(EmergencyDialog::class.java))
        alarm.awaitCount(1, { Thread.sleep(10) }, 5000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(100), alarm.values())
        assertFalse(navigator.isShown(EmergencyDialog::class.java))

        val cancelled = sensors.observeCode(30).test()
        sensors.clearSensors()
        cancelled.awaitCount(1, { Thread.sleep(10) }, 2000)
        assertEquals(listOf(200), cancelled.values())
    }
}
