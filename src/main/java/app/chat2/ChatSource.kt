package app.chat2

import app.result.Result2
import chat.model.Chat
import chat.model.Participant

/**
 * ChatListStore writes each successful load or create result into ChatRepository.
 */
interface ChatSource {

    fun getMessage()

    suspend fun loadChats(): Result2<List<Chat>, ChatFailure>

    suspend fun createChat(participants: Set<Participant>, name: String): Result2<Chat, ChatFailure>

    fun clear()
}
