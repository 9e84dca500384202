package app.chat2

import android.content.res.Resources
import app.channel.PlaylistView
import app.chat.MessageApi
import app.chat3.ChatListItem
import app.contacts.ContactStore
import app.result.Result2
import app.result.Result2.Failure
import app.result.Result2.Success
import chat.model.Chat
import chat.model.Participant
import connection2.ConnectionInfo
import connection2.ConnectionManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The chats the server holds for the signed-in user: the latest message of each conversation
 * (TAMessageReq AllChats through MessageApi) gives one chat per conversation id (user id * 2,
 * channel id * 2 + 1), named as the chat list names it. The server keeps one conversation per user
 * and per channel, so a chat of a single participant is that conversation; a group chat of several
 * participants is kept on the device under an id of its own (negative, below every conversation id).
 */
class ServerChatSource(
    private val api: MessageApi,
    private val connection: ConnectionManager,
    private val resources: Resources,
    private val users: ContactStore,
    private val channels: PlaylistView,
) : ChatSource {

    /** The last id given to a group chat. */
    private val groupIds = AtomicInteger()

    /** Asks the server for the latest message of each chat; loadChats waits for the answer. */
    override fun getMessage() {
        api.loadRecentMessages().subscribe()
    }

    override suspend fun loadChats(): Result2<List<Chat>, ChatFailure> = when {
        connection.getConnectionState().state != ConnectionInfo.ConnectionState.Synchronised -> Failure(ChatFailure.Offline)
        else -> try {
            val messages = withContext(Dispatchers.IO) { api.loadRecentMessages().timeout(10, TimeUnit.SECONDS).blockingFirst() }
            Success(messages.distinctBy { it.conversationId }.map { message ->
                val item = ChatListItem(message.conversationId).also { it.message = message }
                Chat(item.index, setOf(participant(item.index)), item.getTitle(resources, users, channels))
            })
        } catch (e: RuntimeException) {
            if (e.cause is TimeoutException) Failure(ChatFailure.Timeout) else throw e
        }
    }

    override suspend fun createChat(participants: Set<Participant>, name: String): Result2<Chat, ChatFailure> =
        when (val one = participants.singleOrNull()) {
            is Participant.User -> Success(Chat(one.id * 2, participants, name))
            is Participant.Group -> Success(Chat(one.id * 2 + 1, participants, name))
            null -> if (participants.isEmpty()) Failure(ChatFailure.NotFound) else Success(Chat(groupIds.decrementAndGet(), participants, name))
        }

    /** Only the group-chat ids given are held here between calls. */
    override fun clear() {}

    private fun participant(chatId: Int) = if (chatId % 2 == 1) Participant.Group(chatId / 2) else Participant.User(chatId / 2, false)
}
