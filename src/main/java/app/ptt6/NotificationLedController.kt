/*
 * Drives the notification LED on E980 and E880 devices by rewriting the LED fields of a
 * notification that is already posted and posting it again. start clears the LED to black, and
 * setColor applies a new colour. Both act only on API 23 and above, where activeNotifications is
 * available. If no notification with id 5 is showing, nothing changes.
 */
package app.ptt6

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import app.intent.select.LedColor
import app.intent.select.Module
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.util.isModel

class NotificationLedController(
  private val context: Context,
  private val ledId: Int
) : Module {
  /**
   * Looked up on first use, so constructing the module does not touch the system service.
   */
  private val notificationManager by lazy {
    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }

  override fun start() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AppLogger.verbose(ClearColorLog)
      updateNotification(LedColor.BLACK)
    }
  }

  private fun updateNotification(color: LedColor) {
    AppLogger.verbose { "notifyLed $color" }
    // A null array from the system ends the update early.
    val activeNotifications = notificationManager.activeNotifications ?: return

    // Only re-posts the already shown notification with id 5
    var targetNotification: StatusBarNotification? = null
    for (sbn in activeNotifications) {
      if (sbn.id == 5) {
        targetNotification = sbn
        break
      }
    }

    if (targetNotification == null) {
      return
    }

    val ledColor = when (color) {
      LedColor.RED -> Color.RED
      LedColor.GREEN -> Color.GREEN
      LedColor.BLUE -> Color.BLUE
      else -> Color.BLACK
    }

    // Any real colour gets a 100 ms on-time, while BLACK gets 0 and turns the light off.
    val ledOnMS = if (ledColor != Color.BLACK) 100 else 0
    val ledOffMS = 0

    // The notification object is changed in place and then posted again under id 5, replacing the
    // one on screen.
    val notification = targetNotification.notification
    notification.ledARGB = ledColor
    notification.ledOnMS = ledOnMS
    notification.ledOffMS = ledOffMS
    notification.flags = (notification.flags and Notification.FLAG_SHOW_LIGHTS.inv()) or
        (if (ledOnMS != 0 && ledOffMS != 0) Notification.FLAG_SHOW_LIGHTS else 0)

    try {
      notificationManager.notify(5, notification)
    } catch (e: Exception) {
      // A failing notify goes to SilentCrashHandler instead of being thrown.
      SilentCrashHandler(e)
    }
  }

  override fun setColor(color: LedColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AppLogger.verbose { "setColor $color" }
      updateNotification(color)
    }
  }

  override fun isActive(): Boolean = isModel("E980") || isModel("E880")
}
