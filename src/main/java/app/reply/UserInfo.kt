/*
 * Holds a fixed contact description. Its English-locale text form includes the id, name, alias,
 * group and online state, but leaves out isFlagged.
 */
package app.reply

import java.util.Locale

class UserInfo
(
    val name: String?,
    val alias: String?,
    val group: Int,
    val id: Int,
    val isOnline: Boolean,
    val isFlagged: Boolean
) {

    override fun toString(): String {
        return String.format(
            Locale.ENGLISH,
            "<User id=%d n=%s a=%s g=%d o=%s>",
            id,
            name,
            alias,
            group,
            isOnline
        )
    }
}
