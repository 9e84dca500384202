package app.chat2

import app.log.verbose
import app.log.warning
import app.result.Result2
import app.result.Result2.Failure
import app.result.Result2.Success
import chat.model.Chat
import chat.model.Participant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ChatListStore(
    private val eventSource: ChatCounts,
    private val source: ChatSource,
    private val store: ChatRepository,
) : ChatListRepository {

    /**
     * Exceptions escaping coroutines launched here go to ChatExceptionHandler.
     */
    private val scope = CoroutineScope(IO + Job() + ChatExceptionHandler(this))

    /**
     * A list, not a set: collecting one query twice adds two entries, and each completion removes
     * one.
     */
    private val subscribers = mutableListOf<ChatListQuery>()

    /**
     * No buffer: emit drops errors when nobody collects, otherwise suspends until each collector
     * takes them.
     */
    internal val failures = MutableSharedFlow<ChatError>()

    override fun getFailures() = failures

    override fun chats() = store.chats().observe(ChatListQuery.Chats)

    override fun unreadCounts() = store.unreadCounts().observe(ChatListQuery.UnreadMessageCount)

    override fun lastMessages() = store.lastMessages().observe(ChatListQuery.LastMessages)

    override suspend fun loadChats(): Result2<List<Chat>, ChatError> {
        verbose { "loadChats" }

        return when (val result = source.loadChats()) {
            is Success -> {
                // A storage failure is only emitted; the source result is still returned.
                saveChats(result.data)
                result
            }
            is Failure -> {
                failures.emit(result.error)
                // The store is cleared; the caller gets the source error as well as failures
                // collectors.
                store.clear()
                result
            }
        }
    }

    override suspend fun createChat(participants: Set<Participant>, name: String): Result2<Chat, ChatFailure> {
        verbose { "createChat: name=$name, participants.size=${participants.size}" }

        return when (val result = source.createChat(participants, name)) {
            is Success -> {
                saveChat(result.data)
                result
            }
            is Failure -> result
        }
    }

    private suspend fun saveChat(chat: Chat) = when (val result = store.saveChat(chat)) {
        is Success -> Unit
        is Failure -> failures.emit(result.error)
    }

    private suspend fun saveChats(chats: List<Chat>) = when (val result = store.saveChats(chats)) {
        is Success -> Unit
        is Failure -> failures.emit(result.error)
    }

    // Keeps the update subscription running while at least one observed flow is being collected
    private fun <T> Flow<T>.observe(subscriber: ChatListQuery): Flow<T> {
        // Locked so the empty check and the add are atomic, starting updates once.
        fun onSubscribeToUpdates() = synchronized(subscribers) {
            warning { "onSubscribeToUpdates: subscriber=$subscriber subscribers.size=${subscribers.size}" }

            if (subscribers.isEmpty()) {
                subscribeToUpdates()
            }

            subscribers += subscriber
        }

        fun onUnsubscribeFromUpdates() = synchronized(subscribers) {
            warning { "onUnsubscribeFromUpdates: subscriber=$subscriber subscribers.size=${subscribers.size}" }

            subscribers -= subscriber

            if (subscribers.isEmpty()) {
                unsubscribeFromUpdates()
            }
        }

        // onCompletion also runs on cancellation or error, so every collection releases its entry.
        return this
            .onStart { onSubscribeToUpdates() }
            .onCompletion { onUnsubscribeFromUpdates() }
    }

    private fun subscribeToUpdates() {
        verbose { "subscribeToUpdates" }

        scope.launch { }
    }

    private fun unsubscribeFromUpdates() {
        verbose { "unsubscribeFromUpdates" }

        // Cancels only children, so later subscribers can launch into the same scope.
        scope.coroutineContext.cancelChildren()
    }

    private enum class ChatListQuery {
        Chats,
        LastMessages,
        UnreadMessageCount,
        UnreadMessages,
        ChatMessages,
    }
}
