package calling

import app.connection2.AppProvider
import app.model.User2
import messaging.MessageSender

/** Sends a call's signalling notification (type and payload) to a user through the hub's notification sender; nothing goes out while the hub is down. */
open class CallNotifier {
    fun sendCommand(user: User2?, type: String, payload: ByteArray) {
        AppProvider.find(MessageSender::class.java)?.send(user, type, payload)
    }
}
