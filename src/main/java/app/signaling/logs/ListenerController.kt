package app.signaling.logs

import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.log.AppLogger
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import io.reactivex.subjects.BehaviorSubject

/**
 * The listeners of a broadcast: each chosen user is asked to listen to the channel
 * (UserState.listening_channels, an id n adds n and -n - 1 removes it) and is marked listening
 * once the server reports it.
 */
class ListenerController(
    private val connectionManager: ConnectionManager,
    val userManager: ContactStore
) : MessageSink {

    /** The subscribed users by user id, true once they listen. */
    class ListenerState {
        val subscribedListeners: BehaviorSubject<Map<Int, Boolean>> = BehaviorSubject.createDefault(emptyMap())
    }

    val listenerState = ListenerState()

    @Volatile
    var channelId = -1
        private set

    private val listeners = LinkedHashMap<Int, Boolean>()

    fun subscribeListeners(channelId: Int, userIdsToAdd: List<Int>) {
        AppLogger.verbose(SubscribeListenersLog(channelId, userIdsToAdd))
        this.channelId = channelId
        synchronized(listeners) { userIdsToAdd.forEach { listeners[it] = false } }
        publish()
        userIdsToAdd.forEach { send(it, channelId.toLong()) }
    }

    fun removeListeners() {
        val channel = channelId
        if (channel < 0) return
        val userIds = synchronized(listeners) { listeners.keys.toList().also { listeners.clear() } }
        userIds.forEach { userId ->
            AppLogger.verbose(RemoveListenerLog(channel, userId))
            send(userId, -channel - 1L)
        }
        channelId = -1
        publish()
    }

    private fun send(userId: Int, listeningChannel: Long) {
        connectionManager.send(
            MessageType.UserState,
            NorvivexProto.UserState.newBuilder().setUserId(userId).addListeningChannels(listeningChannel)
        )
    }

    private fun publish() {
        listenerState.subscribedListeners.onNext(synchronized(listeners) { LinkedHashMap(listeners) })
    }

    override fun getExpectedTypes(): Set<MessageType?> = setOf(MessageType.UserState)

    override fun onMessage(type: MessageType, message: MessageLite) {
        val state = message as? NorvivexProto.UserState ?: return
        val channel = channelId
        if (channel < 0 || !state.hasUserId()) return
        val listening = when {
            state.listeningChannelsList.contains(channel.toLong()) -> true
            state.listeningChannelsList.contains(-channel - 1L) -> false
            else -> return
        }
        val changed = synchronized(listeners) {
            if (listeners.containsKey(state.userId) && listeners[state.userId] != listening) {
                listeners[state.userId] = listening
                true
            } else false
        }
        if (changed) publish()
    }
}

/** Turns the listeners by user id into (user, listening) pairs for the list; unknown users are left out. */
class ListenerMapper(private val controller: ListenerController) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(listeners: Any?): Any? =
        (listeners as Map<*, *>).mapNotNull { (userId, listening) ->
            controller.userManager.getContactById(userId as Int)?.let { user: User2 -> user to (listening == true) }
        }
}
