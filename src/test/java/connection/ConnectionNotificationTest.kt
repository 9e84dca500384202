package connection

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import app.connection2.AppProvider
import app.connection2.Session
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The session service's foreground notification (id 5) follows the connection state: synchronised
 * it opens the app and offers Disconnect, a lost link tells why, logout removes it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ConnectionNotificationTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun notificationFollowsTheConnectionState() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(NorvivexService::class.java).create()
        // The foreground post finds its channel even where none was made before (a first start).
        val manager = app.getSystemService(NotificationManager::class.java)
        manager.deleteNotificationChannel("norvivex")
        ConnectionNotifier.instance!!.showDefaultNotification()
        assertNotNull(manager.getNotificationChannel("norvivex"))
        val link = AppProvider.app!!.getConnectionManager()
        val shown = { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(5) }

        link.setState(3, 0)
        val synced = shown()!!
        assertNotNull(synced.contentIntent)
        assertEquals(listOf(app.getString(R.string.notification_action_disconnect)), synced.actions.map { it.title.toString() })

        link.setState(4, 3) // shown on the reconnect countdown's first tick
        val reason = app.getString(R.string.connect_error_short_server_not_reachable)
        HubLink.await { shown()?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()?.takeIf { it == reason } }

        link.setState(-1, 0)
        assertNull(shown())
    }

    @Test
    fun offHookPhoneCallStopsPlaybackAndShowsTheMuteNotificationUntilItEnds() {
        val app = RuntimeEnvironment.getApplication()
        val hub = AppProvider.app!!
        hub.settings.preferences.edit().putBoolean("use_audio_effect_gsm_disable_events", true).putBoolean("use_audio_effect_gsm_disable_voice", true).commit()
        Robolectric.buildService(NorvivexService::class.java).create()
        val engine = HubLink.await { hub.getKernelManager().engine.takeIf { it.audioManager != null } }
        var interrupted = false
        engine.activeSession = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Session::class.java)) { _, m, _ ->
            if (m.name == "interruptAudioOutput") interrupted = true; null
        } as Session
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        val call = { state: Int, extra: String ->
            phone.setCallState(state)
            app.sendBroadcast(Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, extra))
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        call(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK)
        HubLink.await { notifications.getNotification(67769) }
        assertTrue(interrupted)
        call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE)
        HubLink.await { true.takeIf { notifications.getNotification(67769) == null } }
    }
}
