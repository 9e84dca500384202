package app.signaling.logs

import app.contacts.ContactStore
import app.log.AppLogger
import connection2.ConnectionManager
import io.reactivex.Observable

/**
 * One broadcast call: the chosen users listen to the channel of this user while it lasts, so
 * what this user says there reaches them; [stop] ends their listening.
 */
class BroadcastSession(
    private val connectionManager: ConnectionManager,
    private val userManager: ContactStore
) {

    val controller = ListenerController(connectionManager, userManager)

    /**
     * Subscribes the users as listeners of this user's current channel. Emits true once the
     * subscriptions are sent, false when this user is in no channel or none of the users is
     * online.
     */
    fun startSelfBroadcast(userIds: List<Int>): Observable<Boolean> = Observable.fromCallable {
        AppLogger.verbose(StartSelfBroadcastLog)
        val channel = userManager.getSelected().channel
        val online = userIds.filter { userManager.getContactById(it)?.isOnline == true }
        if (channel == null || online.isEmpty()) {
            false
        } else {
            controller.subscribeListeners(channel.channelId, online)
            true
        }
    }

    fun stop() = controller.removeListeners()
}
