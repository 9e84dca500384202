/*
 * Lazy log text that puts a user's new channel id beside the interactor's channelId and the
 * sessionChanged flag. The interactor's value is read when the text is built, not at construction.
 */
package app.call6

import app.model.Channel2
import app.model.User2

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class UserChannelChangedLogMessage(
    private val user: User2,
    private val userState: Channel2,
    private val state: CallInteractor,
    private val sessionChanged: Boolean
) : () -> String {
    override fun invoke(): String =
        "updateUser addUserId=" + user.id +
            " Channel changed new(" + userState.channelId +
            ") != before(" + state.channelId +
            ") sessionChanged=" + sessionChanged
}
