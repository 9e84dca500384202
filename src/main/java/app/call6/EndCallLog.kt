/*
 * Builds endCall log text from receiver ids, the previous channel id and the auto-close flag, all
 * read when invoked.
 */
package app.call6

class EndCallLog(private val call: CallInteractor) : () -> String {
    override fun invoke() = "endCall receivers=${call.receivers.map { state -> state.user.id }} prevChId=${call.prevChannelId} isCurrentUserPreventAutoCloseCalls=${call.userRepository.isCurrentUserPreventAutoCloseCalls()}"
}
