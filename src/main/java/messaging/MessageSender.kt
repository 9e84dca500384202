package messaging

import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.User2
import com.google.protobuf.ByteString
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import java.util.concurrent.Executor

/**
 * Sends typed notifications (call signalling, remote control, shared keys) from the selected user
 * to one user through the server, off the caller's thread.
 */
class MessageSender(
    private val executor: Executor,
    private val connectionManager: ConnectionManager,
    private val userManager: ContactStore
) {

    fun send(user: User2?, type: String, payload: ByteArray) {
        send(user, type, payload, emptyMap())
    }

    fun send(user: User2?, type: String, config: Map<String, String>) {
        send(user, type, ByteArray(0), config)
    }

    fun sendMessage(user: User2?, type: String, config: Map<String, String>) {
        send(user, type, ByteArray(0), config)
    }

    /** A typed notification with no payload to each of these users at once. */
    fun send(receivers: List<Int>, type: String) {
        val builder = NorvivexProto.Notification.newBuilder().setType(type).addAllReceivers(receivers)
        userManager.getSelected()?.let { builder.actor = it.id }
        executor.execute { connectionManager.send(MessageType.Notification, builder) }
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
        executor.execute { connectionManager.send(MessageType.Notification, builder) }
    }
}
