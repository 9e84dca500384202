/*
 * Unread count with a mention flag. EMPTY is the shared zero, no-mention value, exposed as a Java
 * field.
 */
package app.chatlist2

data class UnreadMessageCount(val unreadMessageCount: Int, val hasMentions: Boolean) {

    companion object {

        @JvmField
        val EMPTY = UnreadMessageCount(0, false)
    }
}
