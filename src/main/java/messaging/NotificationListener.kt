package messaging

import app.model.User2
import app.notifications.NotificationObserver

/**
 * A hub notification observer in the form the E2E key sharing implements: each notification
 * with its sender, as raw data or as key-value parameters.
 */
interface NotificationListener : NotificationObserver {
    fun onData(type: String, data: ByteArray, actor: User2)

    fun onNotification(type: String, parameters: HashMap<String?, String?>, actor: User2)

    override fun handleMessage(type: String, data: ByteArray, sender: User2?) {
        if (sender != null) onData(type, data, sender)
    }

    override fun handleMessageWithData(type: String, data: HashMap<String, String>?, sender: User2?) {
        if (sender != null) onNotification(type, HashMap<String?, String?>(data ?: emptyMap()), sender)
    }
}
