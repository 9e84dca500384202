package notification

import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Позволяет передать временный id через уровень
 * обработки уведомлений.
 */
abstract class NotificationBuilderBase(
    context: Context,
    channelId: String
) : NotificationCompat.Builder(context, channelId)
{
    /**
     * Устанавливает временный id
     */
    abstract fun setTempId(tempId: Int): NotificationBuilderBase

}
