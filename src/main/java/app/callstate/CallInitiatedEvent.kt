package app.callstate

import app.model.User2

/** A call being set up with these users; initiator is the user who called in, null for our own call. */
data class CallInitiatedEvent(
    val users: List<User2>,
    val outgoing: Boolean,
    val initiator: User2? = null
)
