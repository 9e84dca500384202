package app.ptt6

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.core.app.NotificationCompat
import app.intent.select.LedColor
import com.norvivex.flex.ctech.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationLedControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Suppress("DEPRECATION")
    private fun lights(): Pair<Int, Int> = shadowOf(manager).getNotification(5).let { it.ledARGB to it.ledOnMS }

    @Test
    fun colourGoesToTheShownNotificationAndBlackTurnsItOff() {
        val led = NotificationLedController(context, R.drawable.ic_stat)
        manager.notify(5, NotificationCompat.Builder(context, "norvivex").setSmallIcon(R.drawable.ic_stat).build())

        led.setColor(LedColor.RED)
        assertEquals(Color.RED to 100, lights())
        led.start()
        assertEquals(Color.BLACK to 0, lights())
    }

    @Test
    fun nothingIsPostedWithoutTheNotification() {
        NotificationLedController(context, R.drawable.ic_stat).setColor(LedColor.GREEN)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        assertEquals(false, NotificationLedController(context, R.drawable.ic_stat).isActive())
    }
}
