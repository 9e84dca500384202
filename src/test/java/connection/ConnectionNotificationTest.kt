package connection

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import app.connection2.AppProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Connection job 7: the session service's foreground notification (id 5) follows the connection state: synchronised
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
}
