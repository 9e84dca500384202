package app.connect

import android.os.Looper
import app.adapters.ValviRoGatewayRepository
import app.profilestate.submitResultFunction
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.GatewayConnection
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Lone-worker mode as the app's lone-worker manager turns it on: anna, granted lone working, signed in on the
 * stand-in (link and gateway), passes her sensor check; the manager builds the lone-worker session, which makes
 * her lone worker active on the server.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LoneWorkerActivationTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun passedSensorCheckActivatesLoneWorkerMode() {
        session.server.users[2]!!.config["allow_lone_worker"] = "1"
        val hub = session.joinApp()
        val manager = hub.getConnectionManager()
        val link = session.signIn(hub)
        val server = session.gateway.valviRoSource as ValviRoGatewayRepository
        try {
            // the check's update reaches the app once its event filter holds it (sent every 5 s): the check comes again until then
            HubLink.await(100) {
                submitResultFunction(true, "{}")(session.gateway).blockingFirst()
                server.userPropertiesInner.blockingFirst().active?.takeIf { it }
            }
            val lwp = manager.observeConnections<GatewayConnection>().blockingFirst().lwpConnector
            assertEquals(6, lwp.getEvents().test().values().single().statusInner.value)
            val status = lwp.getStatus().test() // the manager's status is the session's
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(6, status.values().last())
        } finally {
            link.stop()
        }
    }
}
