package app.reply

import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import app.connection2.AppProvider
import app.features2.FeatureManager
import app.zone2.ZonesSyncFeature
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.model.User2
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.start.HubLink
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The status broadcasts for other apps: once anna's session is synchronised with the stand-in server, the
 * session service's broadcaster tells other apps so, with her id; a feature then enabled reaches the broadcaster. The state
 * machine is started past the genuine-build check as ServerSessionTest starts it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ServiceStatusBroadcasterTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun anotherAppHearsThatAnnasSessionIsConnected() {
        val app = RuntimeEnvironment.getApplication()
        val loop = session.signIn()
        val connected = { shadowOf(app).broadcastIntents.firstOrNull { it.action == "com.norvivex.api.status" && it.getBooleanExtra("connected", false) } }
        try {
            assertEquals(2, HubLink.await(connected).getIntExtra("myid", 0))
            // A feature enabled while the session runs that stops itself as it attaches (the stand-in gives no "alzm"):
            // the broadcaster hears its stop, and no event without the feature
            val features = AppProvider.app!!.get(FeatureManager::class.java)
            features.enableFeature(ZonesSyncFeature::class.java)
            assertNull(features.getFeature(ZonesSyncFeature::class.java))
        } finally {
            loop.stop()
        }
    }

    /**
     * An emergency of a user the contacts don't hold (here anna's own, started on the stand-in) is kept back by
     * the broadcaster's gateway helper until the contact is known; the emergency feature stopping pauses the
     * helper, which drops what it kept back (the lifecycle emission completed the chain first, so it was kept).
     */
    @Test
    fun emergencyKeptBackForAnUnknownContactIsDroppedWhenTheEmergencyFeatureStops() {
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna1"; setStringConfig("allow_em", "1") }
        val features = session.joinApp().get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        HubLink.await { session.streams("emergency").takeIf { it } }
        val keptBack = ServiceStatusBroadcaster.sInstance!!.pauseController.cachedEvents

        session.gateway.emergencyApi().startEmergency(EmergencyEvent(EmergencyEventData())).blockingFirst()
        assertEquals(2, HubLink.await { keptBack.singleOrNull() }.userId)
        features.disableFeature(EmergencyController::class.java)
        assertEquals(emptyList<EmergencyEventData>(), keptBack.toList())
    }
}
