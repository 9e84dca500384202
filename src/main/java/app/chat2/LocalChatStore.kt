package app.chat2

import app.result.Result2
import app.result.Result2.Failure
import app.result.Result2.Success
import chat.model.Chat
import chat.model.Message
import chat.unread.UnreadCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The chats kept on the device for the chat list, by id. No member here files unread counts,
 * pins, mutes, archived chats or drafts, and a chat.model Message names no chat, so those stay
 * empty or 0.
 */
class LocalChatStore : ChatRepository, ChatCounts {
    private val chats = MutableStateFlow(emptyMap<Int, Chat>())

    override fun chats(): Flow<List<Chat>> = chats.map { it.values.toList() }

    override fun unreadCounts(): Flow<Map<Int, UnreadCount>> = flowOf(emptyMap())

    override fun lastMessages(): Flow<Map<Int, Message>> = flowOf(emptyMap())

    override suspend fun markChatRead(id: Int): Result2<Unit, ChatError2> = Success(Unit)

    override suspend fun deleteChat(id: Int): Result2<Unit, MessageError> {
        chats.value = chats.value - id
        return Success(Unit)
    }

    override suspend fun saveChat(chat: Chat): Result2<Unit, ChatError2> = saveChats(listOf(chat))

    override suspend fun saveChats(chats: List<Chat>): Result2<Unit, ChatError2> {
        this.chats.value = this.chats.value + chats.associateBy { it.id }
        return Success(Unit)
    }

    override suspend fun saveLastMessage(message: Message): Result2<Unit, MessageError> =
        Failure(MessageError(IllegalArgumentException("the message names no chat")))

    override suspend fun clear(): Result2<List<Chat>, ChatError> {
        chats.value = emptyMap()
        return Success(emptyList())
    }

    override fun totalUnreadCount(): Flow<Int> = flowOf(0)

    override fun unreadChatCount(): Flow<Int> = flowOf(0)

    override fun pinnedChatCount(): Flow<Int> = flowOf(0)

    override fun mutedChatCount(): Flow<Int> = flowOf(0)

    override fun archivedChatCount(): Flow<Int> = flowOf(0)

    override fun draftCount(): Flow<Int> = flowOf(0)
}
