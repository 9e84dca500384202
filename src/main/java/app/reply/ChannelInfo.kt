/*
 * Holds a fixed channel description. Its text form shows only the id and name, and it is formatted
 * with an English locale so the number does not vary with the device locale.
 */
package app.reply

import java.util.Locale

class ChannelInfo
(
    val name: String,
    val id: Int,
    val isEnabled: Boolean,
    val isMuted: Boolean
) {

    override fun toString(): String {
        return String.format(
            Locale.ENGLISH,
            "<Channel id=%d name=%s>",
            id,
            name
        )
    }
}
