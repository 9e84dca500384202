package app.userevents

import app.model.User2

/** The user list's events: a user changed or was removed, the list was refreshed, or nothing happened. */
sealed class UserAction

data class UserUpdated(val user: User2?) : UserAction()

data class UserRemoved(val user: User2?) : UserAction()

/** The whole list is to be built again; these are throttled rather than handled one by one. */
class ListRefreshed : UserAction() {
    override fun toString() = "ListRefreshed"
}

object UserNoop : UserAction()

/** The user picked in the list, or null when the picked user is gone. */
data class UserSelected(val user: User2?) : UserAction()
