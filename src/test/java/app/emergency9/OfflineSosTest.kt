package app.emergency9

import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.model.User2
import app.navigation.Navigator
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.emergency.view.DeferredEmergencyDialog
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * On the gateway's offline route, an SOS while the link is down, with a gateway but no lone-worker
 * settings loaded, ends in the deferred-emergency dialog (it raised the SOS again and again before).
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class OfflineSosTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun offlineSosWithoutLoneWorkerSettingsShowsTheDeferredEmergency() {
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna1"; setStringConfig("allow_em", "1") }
        val hub = session.joinApp()
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(EmergencyController::class.java)

        features.getFeature(EmergencyController::class.java).emergencyManager.riseEmergencyWithCancelDialog()
        HubLink.await { hub.get(Navigator::class.java).isShown(DeferredEmergencyDialog::class.java).takeIf { it } }
        assertFalse(session.gateway.valviRoSource.getUserProperties().hasValue())
    }
}
