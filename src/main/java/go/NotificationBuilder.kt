package go

import android.content.Context
import androidx.core.app.NotificationCompat

/** A notification builder on a channel, numbered by the notification id it is posted under. */
abstract class NotificationBuilder(context: Context, channelId: String) : NotificationCompat.Builder(context, channelId) {
    abstract fun setId(id: Int): NotificationBuilder
}
