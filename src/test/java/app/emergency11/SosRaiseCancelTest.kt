package app.emergency11

import android.os.Looper
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency4.DeferredEmergencyStore
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The SOS feature as the app starts it (FeatureManager, Koin's manager): an SOS raised without a server is kept
 * as the deferred emergency, and the dispatcher's EMERGENCY_STOP ends it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SosRaiseCancelTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun offlineSosIsDeferredAndTheDispatchersStopEndsIt() {
        val hub = AppProvider.app!!
        val user = User2().apply { id = 7; username = "me"; setStringConfig("allow_em", "1") }
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = user
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val feature = features.getFeature(EmergencyController::class.java)
        val manager = feature.emergencyManager
        val deferred = GlobalContext.get().get<DeferredEmergencyStore>()

        manager.prepareEmergency(EmergencyEventType.SOS, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.observeTransmitState().value!!)
        assertTrue(user.emergencyActive)
        assertEquals(EmergencyEventType.SOS, deferred.getDeferredEmergency())

        feature.handleMessage("com.norvivex.emergency.EMERGENCY_STOP", ByteArray(0), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.observeTransmitState().value!!)
        assertFalse(user.emergencyActive)
        assertNull(deferred.getDeferredEmergency())
    }
}
