package app.contacts

import app.model.User2

/** Told when the logged user's state changes. */
interface ContactGroup {
    fun onUserUpdated(user: User2)
}
