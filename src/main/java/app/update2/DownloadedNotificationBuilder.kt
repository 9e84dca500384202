/*
 * Builds the notification shown once an update file has been downloaded. Callers set the id, then
 * call setSettings with the version text and the file, and only then call build. The built
 * notification opens the file in a viewer or installer when tapped. Dismissing it sends a remove
 * action that carries the same id.
 */
package app.update2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import app.log.AppLogger
import app.core.FileUtils
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.managers.transfer.TransferActionActivity
import go.NotificationBuilder
import java.io.File

internal class DownloadedNotificationBuilder(context: Context) : NotificationBuilder(context, "norvivex_version_update") {

  /**
   * Both lateinit fields must be set through setSettings before build, or reading them throws.
   */
  lateinit var file: File
  lateinit var text: String
  /**
   * Also used as the request code of both pending intents, so notifications with different ids
   * keep separate intents.
   */
  var id: Int = -1

  override fun setId(id: Int): NotificationBuilder {
    this.id = id
    return this
  }

  fun setSettings(text: String, file: File): DownloadedNotificationBuilder {
    this.text = text
    this.file = file
    return this
  }

  @SuppressLint("RestrictedApi")
  override fun build(): Notification {
    val c: Context = mContext
    val i = id
    val t = text
    val f = file
    AppLogger.verbose { "setup finish notification tempId=$i mime=${null} exist=${f.exists()}" }
    //view file
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
    // Any extension containing apk gets the package archive type, so apk and xapk both match;
    // other files leave the type null.
    val mime = if (f.extension.contains("apk")) {
      "application/vnd.android.package-archive"
    } else {
      null
    }
    // Before Android N a plain file URI is shared; from N on, file URIs exposed to other apps
    // throw, so a FileProvider content URI with a read grant is used instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      f.setReadable(true, true)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      intent.setDataAndType(Uri.fromFile(f), mime)
    } else {
      // additional flags for read URI
      intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
      intent.setDataAndType(FileProvider.getUriForFile(c, FileUtils.getProviderAuthority(c), f),
              mime)
    }
    //delete notification
    val removeIntent = Intent(c, TransferActionActivity::class.java)
    // Dismissing the notification starts TransferActionActivity with this action and the same id.
    removeIntent.action = "intent.action.transfer.notification.remove"
    removeIntent.putExtra("id", i)
    setContentTitle(c.getString(R.string.file_transfer_downloaded))
    setContentText(c.getString(R.string.file_transfer_lastversion_downloaded, t))
    setSmallIcon(R.drawable.ic_notif_download)

    // The immutable flag is added above Android R, because Android 12 and later require a
    // mutability flag on pending intents.
    setContentIntent(PendingIntent.getActivity(c, i, intent,
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT))
    //add delete intent to notification
    setDeleteIntent(PendingIntent.getActivity(c, i, removeIntent,
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT))
    // Below N the legacy max priority is used; from N on, high priority is used.
    setPriority(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_MAX)
    return super.build()
  }
}
