package app.chat2

import kotlinx.coroutines.flow.Flow

/**
 * Each count is a Flow to be collected, not a value read once.
 */
interface ChatCounts {

    fun totalUnreadCount(): Flow<Int>

    fun unreadChatCount(): Flow<Int>

    fun pinnedChatCount(): Flow<Int>

    fun mutedChatCount(): Flow<Int>

    fun archivedChatCount(): Flow<Int>

    fun draftCount(): Flow<Int>
}
