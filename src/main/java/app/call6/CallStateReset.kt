/*
 * Tears down the interactor after a call ends: it puts the current user, and in some cases each
 * stored user, back on their earlier channels, then clears the user lists and resets the channel
 * fields to sentinel values.
 */
package app.call6

import app.model.User2

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class CallStateReset(
    private val state: CallInteractor
) : (User2) -> Unit {
    override fun invoke(it: User2) {
        state.apply {
            log { "LISTENER onActiveCallCanceled prevChId=$previousChannelId" }
            log { "End call Id=${channelId}" }
            callManager.addCallUser(currentUser, previousChannelId)
            // Runs before userStates.clear() because it needs each stored user's pre-call
            // channelId; it is skipped while a call is active or when the name lacks the prefix.
            if (!callManager.isCallActive() && channelName.contains(channelNamePrefix)) {
                for (s in userStates) {
                    callManager.addCallUser(s.user, s.channelId)
                }
            }
            activeUsers.clear()
            activeUsersSubject.onNext(activeUsers)
            userStates.clear()
            pendingUsers.clear()
            channelName = "<-no-name->"
            channelId = -1
            previousChannelId = -1
        }
    }
}
