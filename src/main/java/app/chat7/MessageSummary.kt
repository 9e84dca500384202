/*
 * Turns one chat message into a display line by filling a caller-supplied format with the sender
 * name, time and text.
 */
package app.chat7

import android.annotation.SuppressLint
import app.model.ChatMessage
import app.model.User2
import java.text.SimpleDateFormat
import java.util.Date

class MessageSummary(
    val message: ChatMessage,
    val format: String?,
    val fallbackName: String?
) {
    val contact: User2? = message.sender
    /**
     * Date reads timestamp as milliseconds since the epoch.
     */
    val date: Date = Date(message.timestamp)

    override fun toString(): String {
        // HH gives a 24-hour clock, so the pattern needs no AM/PM field.
        @SuppressLint("SimpleDateFormat") val dateFormat =
            SimpleDateFormat("HH:mm dd.MM.yyyy")
        // format must be non-null and take three strings in order: the sender's name or
        // fallbackName, the time in the device's zone, and the text.
        return String.format(
            format!!, contact?.name ?: fallbackName, dateFormat.format(
                date
            ), message.text
        )
    }
}
