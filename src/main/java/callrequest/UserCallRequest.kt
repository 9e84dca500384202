package callrequest

import app.model.User2

/** A request to call a user, with what to run once the call has started (null: nothing). */
class UserCallRequest(val user: User2, val onSuccess: (() -> Unit)?)
