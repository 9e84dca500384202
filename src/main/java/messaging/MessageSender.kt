package messaging

import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.User2
import app.notifications.NotificationObserver
import com.google.protobuf.ByteString
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import events.ServiceHandle
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

/**
 * Sends typed notifications (call signalling, remote control, shared keys) from the selected user
 * to users through the server, off the caller's thread; and, as the hub's notification manager,
 * hands each notification received to the hub's notification observers with its sender (its key-value parameters when it carries any, else its payload).
 */
class MessageSender(
    private val executor: Executor,
    private val connectionManager: ConnectionManager,
    private val userManager: ContactStore,
    /** Who receives the notifications that arrive: the hub's NotificationObserverRelay. */
    var observer: NotificationObserver? = null
) : MessageSink, ServiceHandle {

    /** The number of the last notification handed to the observers in this session. */
    @Volatile
    var lastId = 0L

    /** Notifications handed to the executor and not sent yet; a reset drops them. */
    val queue = ConcurrentLinkedQueue<NorvivexProto.Notification.Builder>()

    fun send(user: User2?, type: String, payload: ByteArray) {
        send(user, type, payload, emptyMap())
    }

    fun send(user: User2?, type: String, config: Map<String, String>) {
        send(user, type, ByteArray(0), config)
    }

    fun sendMessage(user: User2?, type: String, config: Map<String, String>) {
        send(user, type, ByteArray(0), config)
    }

    fun sendMessage(user: User2?, type: String, payload: ByteArray) = send(user, type, payload)

    /** A typed notification with string settings whose null keys and values are left out (the E2E key share). */
    fun sendNotification(user: User2?, type: String, config: Map<String?, String?>) {
        val values = HashMap<String, String>()
        config.forEach { (key, value) -> if (key != null && value != null) values[key] = value }
        send(user, type, ByteArray(0), values)
    }

    /** A typed notification with no payload to each of these users at once. */
    fun send(receivers: List<Int>, type: String) {
        val builder = NorvivexProto.Notification.newBuilder().setType(type).addAllReceivers(receivers)
        userManager.getSelected()?.let { builder.actor = it.id }
        post(builder)
    }

    private fun send(user: User2?, type: String, payload: ByteArray, config: Map<String, String>) {
        val builder = NorvivexProto.Notification.newBuilder()
            .setType(type)
            .setData(ByteString.copyFrom(payload))
        userManager.getSelected()?.let { builder.actor = it.id }
        user?.let { builder.addReceivers(it.id) }
        config.forEach { (key, value) ->
            builder.addConfig(NorvivexProto.KeyValue.newBuilder().setKey(key).setValue(value))
        }
        post(builder)
    }

    private fun post(builder: NorvivexProto.Notification.Builder) {
        queue.add(builder)
        executor.execute {
            if (queue.remove(builder)) connectionManager.send(MessageType.Notification, builder)
        }
    }

    override fun getExpectedTypes(): Set<MessageType?> = setOf(MessageType.Notification)

    override fun onMessage(type: MessageType, message: MessageLite) {
        val notification = message as? NorvivexProto.Notification ?: return
        lastId++
        val sender = userManager.getContactById(notification.actor)
        if (notification.configCount == 0) observer?.handleMessage(notification.type, notification.data.toByteArray(), sender)
        else observer?.handleMessageWithData(notification.type, HashMap(notification.configList.associate { it.key to it.value }), sender)
    }
}
