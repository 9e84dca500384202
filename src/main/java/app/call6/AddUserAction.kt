/*
 * Adds each emitted user to the interactor's current channel through callManager, logging before
 * that call and the resulting state after it.
 */
package app.call6

import app.model.User2

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class AddUserAction(
    private val state: CallInteractor
) : (User2) -> Unit {
    override fun invoke(it: User2) {
        state.log(AddUserLogMessage)
        state.log { "addUser userId=" + it.id }
        state.callManager.addUserToChannel(it, state.channelId)
        state.log { state.describeState() }
    }
}
