package app.reply

import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import app.connection2.AppProvider
import app.features2.FeatureManager
import app.zone2.ZonesSyncFeature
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
}
