package messaging

import app.model.User2
import app.notifications.NotificationObserver

/**
 * A hub notification observer in the form request handlers implement: each notification's type as
 * the request name, with its raw payload or its key-value parameters and the sender.
 */
interface RequestListener : NotificationObserver {
    fun onRequest(requestName: String, payload: ByteArray, user: User2?)

    fun onMapRequest(requestName: String, params: HashMap<String, String>?, user: User2?)

    override fun handleMessage(type: String, data: ByteArray, sender: User2?) = onRequest(type, data, sender)

    override fun handleMessageWithData(type: String, data: HashMap<String, String>?, sender: User2?) =
        onMapRequest(type, data, sender)
}
