/*
 * Contract for update notifications: attach supplies resources and the NotificationManager, and
 * then progress, finish and cancel calls drive the notification.
 */
package app.update2

import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources

interface UpdateNotifier {

    fun attach(resources: Resources, notificationManager: NotificationManager)

    fun showFinishNotification(context: Context, text: String?, fileName: String)

    fun showProgressNotification(context: Context, version: String, progress: Int)

    fun cancel()
}
