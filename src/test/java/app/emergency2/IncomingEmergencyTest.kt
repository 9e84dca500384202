package app.emergency2

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import app.connection2.AppProvider
import app.core.TrafficStatsRecorder
import app.navigation.Navigator
import async.TrafficStorage
import com.norvivex.connectiongateway.GatewayService
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.AppLinkTest
import dispatchserver.GatewaySession
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Another user's emergency: anna, a crisis-team member, is signed in on the stand-in (link and gateway); ben, on a
 * plain second client, starts a FALL on the gateway. The server puts ben into his emergency channel and sends the
 * event; anna's app shows it as ben's emergency notification and the incoming-emergency dialog.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class IncomingEmergencyTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun anotherUsersEmergencyIsShown() {
        val app = RuntimeEnvironment.getApplication()
        session.server.users[2]!!.config["crisis_team_member"] = "1"
        val hub = session.joinApp()
        val link = session.signIn(hub)
        AppLinkTest.AppLink(session.server, "ben", "ben1").synced()
        val ben = Robolectric.buildService(GatewayService::class.java).create().get()
        ben.connect(RestParameters(BaseRestUser(3, "ben1", null), "https://127.0.0.1:${session.server.gateway.port()}", "imei3"),
            TrafficStatsRecorder(app, TrafficStorage(app)))
        val api = ben.observeConnection().blockingFirst().emergencyApi()
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
        try {
            // anna's app sends its event filter every 5 s, so ben raises his FALL again until it is through
            val shown = HubLink.await(30) {
                val id = api.startEmergency(EmergencyEvent(EmergencyEventData(EmergencyEventType.FALL))).blockingFirst().emergencyId
                Thread.sleep(500)
                shadowOf(Looper.getMainLooper()).idle()
                notices.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "ben" }
                    ?: null.also { api.stopEmergency(EmergencyEvent(EmergencyEventData(id = id))).blockingFirst() }
            }
            assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT)!!.startsWith(app.getString(R.string.e_impact))) // ben's FALL
            assertTrue(hub.get(Navigator::class.java).isShown(IncomingEmergencyDialog::class.java))
        } finally {
            link.stop()
        }
    }
}
