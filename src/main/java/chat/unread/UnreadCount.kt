package chat.unread

/**
 * How many messages of one chat are still unread.
 */
data class UnreadCount(val chatId: Int, val count: Int)
