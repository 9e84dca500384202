package app.emergency5

import android.app.Application
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Emergency notifications: posted by type, cancelled by type, and a tap opens the incoming emergency. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmergencyNotifierTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(context.getSystemService(NotificationManager::class.java))

    private fun voice(userId: Int, event: Long) = EmergencyNotificationVoice(context).apply {
        notificationId = userId
        title = "user $userId"
        eventId = event
    }

    @Test
    fun activeUsersKeepTheirNotificationAndATapBroadcastsTheEvent() {
        val notifier = EmergencyNotifier(context)
        notifier.notificationHelper.show(1, voice(1, 11L))
        notifier.notificationHelper.show(2, voice(2, 22L))
        assertEquals(2, manager.allNotifications.size)

        notifier.notificationHelper.update(notificationId = EmergencyNotificationVoice.TYPE, context = listOf(2))

        assertEquals(1, manager.allNotifications.size)
        val intent = shadowOf(manager.allNotifications[0].contentIntent).savedIntent
        assertEquals("com.norvivex.emergency.INCOMING_EMERGENCY", intent.action)
        assertEquals(22L, intent.getLongExtra("extra_emergency_event_data_id", -1L))
    }

    @Test
    fun cancellingTheDeferredSosLeavesTheLoneWorkerOne() {
        val notifier = EmergencyNotifier(context)
        notifier.notificationHelper.show(-1, DeferredEmergencyNotification(context).apply { notificationId = -1 })
        notifier.notificationHelper.show(-1, DeferredEmergencyNotificationLwp(context).apply { notificationId = -1 })
        assertEquals(2, manager.allNotifications.size)

        notifier.cancelEmergency()

        assertEquals(1, manager.allNotifications.size)
        assertEquals(DeferredEmergencyNotificationLwp.TYPE.toString(),
            context.getSystemService(NotificationManager::class.java).activeNotifications[0].tag)
    }
}
