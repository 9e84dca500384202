/*
 * Builds the ongoing progress notification shown during an update. Callers set the id, then call
 * setSettings with the title, text and icon before build. The notification is persistent and
 * alerts only once. It also carries a Cancel action that sends a cancel-update intent with the id
 * to NorvivexService.
 */
package app.update2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import go.NotificationBuilder

internal class VersionNotificationBuilder(context: Context) : NotificationBuilder(context, "norvivex_version_update") {

  lateinit var title: String
  lateinit var text: String
  @DrawableRes
  var icon: Int = 0
  var id: Int = -1

  override fun setId(id: Int): NotificationBuilder {
    this.id = id
    return this
  }

  fun setSettings(title: String, text: String, icon: Int): VersionNotificationBuilder {
    this.title = title
    this.text = text
    this.icon = icon
    return this
  }

  @SuppressLint("RestrictedApi")
  override fun build(): Notification {
    val c: Context = mContext
    val i = id
    val t = title
    val m = text
    val ic = icon

    setContentTitle(t)
    setContentText(m)

    setSmallIcon(ic)
    // Only the first post alerts; later progress updates change the notification silently.
    setOnlyAlertOnce(true)
    setOngoing(true)
    // The cancel action is added only while no action exists, so rebuilding the same builder for
    // progress updates does not stack duplicate buttons.
    if (mActions.isEmpty()) {
      // cancel the update from the notification
      val intent = Intent(c, NorvivexService::class.java)
      intent.action = "tasstaclient.action.CANCEL_UPDATE"
      intent.putExtra("id", i)
      // Request code 0 with FLAG_UPDATE_CURRENT makes every such notification share one
      // PendingIntent, whose id extra is replaced by the latest one.
      addAction(R.drawable.ic_notif_logout,
          c.getString(android.R.string.cancel),
          PendingIntent.getService(c,
              0,
              intent,
              if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
              else PendingIntent.FLAG_UPDATE_CURRENT))
    }
    setPriority(NotificationCompat.PRIORITY_HIGH)
    return super.build()
  }
}
