package app.chat2

import app.result.Result2
import chat.model.Chat
import chat.model.Message
import chat.unread.UnreadCount
import kotlinx.coroutines.flow.Flow

interface ChatRepository {

    fun chats(): Flow<List<Chat>>

    fun unreadCounts(): Flow<Map<Int, UnreadCount>>

    fun lastMessages(): Flow<Map<Int, Message>>

    suspend fun markChatRead(id: Int): Result2<Unit, ChatError2>

    suspend fun deleteChat(id: Int): Result2<Unit, MessageError>

    suspend fun saveChat(chat: Chat): Result2<Unit, ChatError2>

    suspend fun saveChats(chats: List<Chat>): Result2<Unit, ChatError2>

    suspend fun saveLastMessage(message: Message): Result2<Unit, MessageError>

    /**
     * Returns a list of chats; ChatListStore hands this result to loadChats callers when loading
     * fails.
     */
    suspend fun clear(): Result2<List<Chat>, ChatError>
}
