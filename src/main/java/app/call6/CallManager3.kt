/*
 * Turns call operations on User2 objects into notification-repository calls by mapping each user
 * to its id. Some methods first write a verbose log line tagged with the current user's id, which
 * comes from the config repository. The other methods only delegate. clearConnections is the only
 * method that uses the settings repository. Two getters expose the notification and channel
 * repositories without wrapping them.
 */
package app.call6

import app.log.AppLogger
import app.model.User2
import repository.CallChannelRepository
import repository.CallConfig
import repository.CallNotificationRepository
import repository.CallSettings

class CallManager3(
        private val callConnectionRepository: CallSettings,
        private val callUserRepository: CallConfig,
        private val callChannelRepository: CallChannelRepository,
        private val callNotificationRepository: CallNotificationRepository
) {
    val notificationRepository get() = callNotificationRepository
    val channelRepository get() = callChannelRepository

    /**
     * cancelled and disconnected default to false and are passed on unchanged with the user's id.
     */
    fun rejectCalroVel(user: User2, cancelled: Boolean = false, disconnected: Boolean = false) {
        log(RejectCalroVelLog)
        callNotificationRepository.rejectCalroVel(user.id, cancelled, disconnected)
    }

    /**
     * Ids are passed in list order. An empty list still logs and calls callTo with an empty id
     * list.
     */
    fun notifyCallUsers(users: List<User2>, brideVel: Boolean) {
        log(CallToLog)
        callNotificationRepository.callTo(users.map { user -> user.id }, brideVel)
    }

    fun cancelCallUsers(users: List<User2>) {
        log(CancelCalroVelUsersLog)
        callNotificationRepository.cancelCalroVelUsers(users.map { user -> user.id })
    }

    fun cancelCalroVelUser(user: User2) {
        log(CancelCalroVelUserLog)
        callNotificationRepository.cancelCalroVelUser(user.id)
    }

    /**
     * This method and the ones after it without a log call delegate silently, with no verbose
     * trace.
     */
    fun clearUser(user: User2) {
        callNotificationRepository.clearUser(user.id)
    }

    fun ringUser(user: User2) {
        callNotificationRepository.ringUser(user.id)
    }

    fun clearConnections() {
        callConnectionRepository.clear()
    }

    fun stopUser(user: User2) {
        callNotificationRepository.stopUser(user.id)
    }

    /**
     * Prefixes the message with the current user's id, so user 7 with CallToLog gives "[7]
     * callTo". Both msg() and currentUser() run inside the lambda, so they are evaluated only if
     * AppLogger.verbose invokes it. Returns whatever AppLogger.verbose returns.
     */
    fun log(msg: () -> String): Int {
        return AppLogger.verbose { "[${callUserRepository.currentUser().id}] ${msg()}" }
    }

    fun notifyReceivers(receivers: List<User2>) {
        callNotificationRepository.notifyReceivers(receivers.map { user -> user.id })
    }

    fun updateActiveUsers(users: List<User2>) {
        callNotificationRepository.updateActiveUsers(users.map { user -> user.id })
    }

    fun receiveCall(user: User2) {
        log(ReceiveCallLog)
        callNotificationRepository.receiveCall(user.id)
    }

    fun notifyRinging(user: User2) {
        log(RingingLog)
        callNotificationRepository.ringing(user.id)
    }

    fun acceptUsers(senders: List<User2>) {
        callNotificationRepository.acceptUsers(senders.map { sender -> sender.id })
    }

    fun rejectUsers(senders: List<User2>) {
        callNotificationRepository.rejectUsers(senders.map { sender -> sender.id })
    }

    /**
     * Constant message providers passed to log; because they are objects, each one is a single
     * shared instance.
     */
    private object CallToLog : () -> String {
        override fun invoke() = "callTo"
    }

    private object CancelCalroVelUsersLog : () -> String {
        override fun invoke() = "cancelCalroVel users"
    }

    private object CancelCalroVelUserLog : () -> String {
        override fun invoke() = "cancelCalroVel user"
    }

    private object ReceiveCallLog : () -> String {
        override fun invoke() = "receiveCall"
    }

    private object RingingLog : () -> String {
        override fun invoke() = "ringing"
    }
}
