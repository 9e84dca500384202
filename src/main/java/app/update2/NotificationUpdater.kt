/*
 * Shows and clears the update notifications through one NotificationManager. The download-progress
 * and download-finished notifications both use id 176, so each replaces the other and cancel
 * removes whichever one is showing. attach must come first: until then notificationManager is
 * null, and every show or cancel call does nothing.
 */
package app.update2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.os.Environment
import com.norvivex.flex.MapSettings
import com.norvivex.flex.ctech.R
import app.log.AppLogger
import app.connection2.AppProvider
import java.io.File

class NotificationUpdater : UpdateNotifier {

    var notificationManager: NotificationManager? = null

    override fun attach(resources: Resources, notificationManager: NotificationManager) {
        AppLogger.verbose { "setNotificationManager $notificationManager" }
        this.notificationManager = notificationManager
        // The channel is created in a task passed to MapSettings.execute. The task reads the
        // field, not the parameter, so it uses whichever manager is attached when it runs.
        MapSettings.execute {
            val channel = NotificationChannel(
                "norvivex_version_update",
                resources.getString(R.string.version_update_channel),
                NotificationManager.IMPORTANCE_HIGH
            )
            this.notificationManager?.createNotificationChannel(channel)
        }
    }

    override fun showFinishNotification(context: Context, text: String?, fileName: String) {
        AppLogger.verbose { "createAndShowFinishNotification tid=${Thread.currentThread().name}" }
        val appContext = AppProvider.appContext
        // The file comes from the application context's external Downloads directory, not from the
        // context passed in.
        val obj = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val file = File(obj, fileName)
        val builder = DownloadedNotificationBuilder(context)
        builder.id = 176
        builder.text = text.orEmpty()
        builder.file = file
        val notification = builder.build()
        notificationManager?.notify(176, notification)
    }

    override fun showProgressNotification(context: Context, version: String, progress: Int) {
        AppLogger.verbose { "createAndShowProgressNotification tid=${Thread.currentThread().name}" }
        val builder = VersionNotificationBuilder(context)
        builder.id = 176
        builder.title = context.getString(R.string.file_transfer_downloading)
        builder.text = context.getString(R.string.file_transfer_lastversion_downloading, version)
        builder.icon = R.drawable.ic_notif_download
        // Progress is out of 100 and not indeterminate, so a value of 40 fills the bar to 40
        // percent.
        builder.setProgress(100, progress, false)
        val notification = builder.build()
        notificationManager?.notify(176, notification)
    }

    override fun cancel() {
        AppLogger.verbose { "cancel" }
        notificationManager?.cancel(176)
    }
}
