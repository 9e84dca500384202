package app.emergency9

import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * An SOS raised (no countdown) while the app's link to the stand-in is synchronised is started on the
 * server through the app's gateway, and the server's journal holds it as anna's active SOS.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class OnlineSosTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun sosRaisedOnlineIsStartedOnTheServer() {
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna1"; setStringConfig("allow_em", "1"); setStringConfig("emergency_warning_time", "0") }
        val hub = session.joinApp()
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)
        hub.getConnectionManager().setState(3, 0) // the link's state machine reports it synchronised

        features.getFeature(EmergencyController::class.java).emergencyManager.riseEmergencyWithCancelDialog()
        val sent = HubLink.await { session.gateway.emergencyApi().load(1).blockingFirst().emergencyEvents.singleOrNull() }
        assertEquals(listOf(EmergencyEventType.SOS, 2, true), listOf(sent.type, sent.userId, sent.active))
    }
}
