package app.usecase

import app.callstate.CallState
import app.model.User2

/** The user whose part in the call a call state is, under the name the id-list use case reads. */
val CallState.userCallListeners2: User2
    get() = user
