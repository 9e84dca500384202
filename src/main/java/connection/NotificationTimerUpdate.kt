/*
 * Refreshes notification 5 on each timer tick. It compares the tick to a shared progress maximum,
 * formats the remaining count into the big text, and redraws the progress bar.
 */
package connection

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import kotlin.jvm.internal.Ref

class NotificationTimerUpdate(
    private val lastNotifiedMinute: Ref.IntRef,
    private val builder: NotificationCompat.Builder,
    private val format: String,
    private val owner: ConnectionNotifier
) :
    (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val timerSeconds = (value as Number).toLong()
        // Once the elapsed time reaches the progress maximum, move the maximum a minute further
        if (lastNotifiedMinute.element < timerSeconds.toInt()) {
            lastNotifiedMinute.element = timerSeconds.toInt() + 60
        }

        // For example, with a maximum of 60 and tick 45 the text gets |60 - 45| % 60 = 15; at tick
        // 61 the maximum becomes 121, giving 60 % 60 = 0.
        val notificationText: String =
            String.format(format, Math.abs(lastNotifiedMinute.element - timerSeconds) % 60)
        builder.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(notificationText)
        )
        // The shared maximum is the bar's limit and tick + 1 its progress; false keeps the bar
        // determinate.
        builder.setProgress(lastNotifiedMinute.element, timerSeconds.toInt() + 1, false)
        val manager: NotificationManager? = owner.notificationManager
        // If the owner has no manager, the update is silently skipped.
        manager?.notify(5, builder.build())
    }
}
