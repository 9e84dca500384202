package app.notifications

import app.model.User2
import events.AppObserver
import java.util.HashMap

/** Receives the server's typed notifications (raw payload or key/value config) with their sender. */
interface NotificationObserver : AppObserver {
    fun handleMessage(type: String, data: ByteArray, sender: User2?)

    fun handleMessageWithData(type: String, data: HashMap<String, String>?, sender: User2?)
}
