/*
 * Registers the app's notification channels and groups with the system notification manager. It
 * creates one low-importance channel without a badge and five named groups. The task manager
 * channel is then deleted if it exists and rebuilt with high importance, vibration, public
 * lockscreen visibility and, on Android 10 and later, bubbles. Other code must use these channel
 * ids exactly as written.
 */
package app.setup

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R

class CreateNotificationChannelsAction(private val app: FlexApplication) : () -> Unit {

    override fun invoke() {
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            "norvivex", app.resources.getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        // Channel settings only take effect if they are set on the object before
        // createNotificationChannel registers it.
        channel.setShowBadge(false)
        notificationManager.createNotificationChannel(channel)

        // Creating a group whose id already exists only updates that group's name, so repeated
        // invocations just refresh the group names.
        notificationManager.createNotificationChannelGroup(NotificationChannelGroup("norvivex_lwp", app.resources.getString(R.string.notification_channel_group_lwp_name)))
        notificationManager.createNotificationChannelGroup(NotificationChannelGroup("norvivex_sc", app.resources.getString(R.string.notification_channel_group_sc_name)))
        notificationManager.createNotificationChannelGroup(NotificationChannelGroup("norvivex_emergency", app.resources.getString(R.string.notification_channel_group_emergency_name)))
        notificationManager.createNotificationChannelGroup(NotificationChannelGroup("norvivex_dispatcher", app.resources.getString(R.string.notification_channel_group_dispatcher_name)))
        notificationManager.createNotificationChannelGroup(NotificationChannelGroup("norvivex_ya", app.resources.getString(R.string.notification_channel_group_calriren_name)))

        // Creating a channel whose id already exists keeps most of its existing settings, so the
        // old channel is deleted to let the settings below apply.
        if (notificationManager.getNotificationChannel("task_manager") != null) {
            notificationManager.deleteNotificationChannel("task_manager")
        }

        val myTaskManagerChannel = NotificationChannel(
            "task_manager", app.resources.getString(R.string.notification_channel_task_manager_name),
            NotificationManager.IMPORTANCE_HIGH
        )

        myTaskManagerChannel.setShowBadge(true)
        myTaskManagerChannel.enableVibration(true)
        myTaskManagerChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        // setAllowBubbles exists only from API 29, which is why the version guard is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            myTaskManagerChannel.setAllowBubbles(true)
        }

        notificationManager.createNotificationChannel(myTaskManagerChannel)
    }
}
