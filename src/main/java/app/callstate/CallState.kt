package app.callstate

import app.model.User2
import statemachine.State

/**
 * One user's part in a call: the channel the user left for it and the flags the call screens show.
 */
data class CallState(
    val user: User2,
    val channelId: Int = -1,
    val removed: Boolean = false,
    val muted: Boolean = false,
    val speaking: Boolean = false,
    val held: Boolean = false,
    val video: Boolean = false
) {
    /** The state a call's machine is in once its session has ended. */
    class Disconnected : State()
}
