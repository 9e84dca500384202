package app.chat2

import app.result.Result2
import chat.model.Chat
import chat.model.Message
import chat.model.Participant
import chat.unread.UnreadCount
import kotlinx.coroutines.flow.Flow

interface ChatListRepository {

    /**
     * Also carries errors missing from returned results, such as storage failures after a
     * successful load or create.
     */
    fun getFailures(): Flow<ChatError>

    fun chats(): Flow<List<Chat>>

    fun unreadCounts(): Flow<Map<Int, UnreadCount>>

    fun lastMessages(): Flow<Map<Int, Message>>

    suspend fun loadChats(): Result2<List<Chat>, ChatError>

    suspend fun createChat(participants: Set<Participant>, name: String): Result2<Chat, ChatFailure>
}
