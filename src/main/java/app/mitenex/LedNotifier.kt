/*
 * Drives the device LED through notification light settings. start clears the light and setColor
 * picks a color, both only on API 23 and up, and both go through showLed. showLed copies the
 * channel, title, text, content intent and ongoing flag from the live notification 5 into a new
 * builder with the requested lights. It then reposts the notification under the same id. isActive
 * reports whether the device model is one of LanroRiaReceiver.CONQUEST_MODELS.
 */
package app.mitenex

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import app.intent.select.LedColor
import app.intent.select.Module
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.util.matchesAnyModel

/**
 * LED module for the models in [LanroRiaReceiver.CONQUEST_MODELS].
 *
 * The LED is set through the light settings of the notification with id `5`.
 */
internal class LedNotifier(
    private val context: Context,
    private val iconRes: Int,
) : Module {

    private val notificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private fun showLed(color: LedColor) {
        AppLogger.verbose { "notifyLed $color" }
        // The LED is only updated while notification 5 is already shown.
        val sbn = notificationManager.activeNotifications?.firstOrNull { it.id == 5 } ?: return

        // Every color other than GREEN, RED and BLUE, including BLACK, leaves led at black, which
        // is how start switches the light off.
        var led = Color.BLACK
        when (color) {
            LedColor.GREEN -> led = Color.GREEN
            LedColor.RED -> led = Color.RED
            LedColor.BLUE -> led = Color.BLUE
            else -> Unit
        }

        // Light on-time in ms; zero when the color is black.
        val blink = if (led != Color.BLACK) 100 else 0

        val existing = sbn.notification
        // Reposting under id 5 replaces the shown notification, so its visible fields are carried
        // over from the existing one rather than rebuilt.
        val builder = NotificationCompat.Builder(context, NotificationCompat.getChannelId(existing) ?: "")
            .setLights(led, blink, 0)
            .setSmallIcon(iconRes)
            .setContentTitle(existing.extras?.getCharSequence(NotificationCompat.EXTRA_TITLE))
            .setContentText(existing.extras?.getCharSequence(NotificationCompat.EXTRA_TEXT))
            .setContentIntent(existing.contentIntent)
            .setOngoing((existing.flags and NotificationCompat.FLAG_ONGOING_EVENT) != 0)

        @Suppress("TooGenericExceptionCaught")
        try {
            // Any exception from notify goes to SilentCrashHandler instead of propagating to start
            // or setColor.
            notificationManager.notify(5, builder.build())
        } catch (t: Exception) {
            SilentCrashHandler(t)
        }
    }

    override fun start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppLogger.verbose { "clearColor" }
            showLed(LedColor.BLACK)
        }
    }

    override fun setColor(color: LedColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppLogger.verbose { "setColor $color" }
            showLed(color)
        }
    }

    override fun isActive(): Boolean = matchesAnyModel(LanroRiaReceiver.CONQUEST_MODELS)
}
