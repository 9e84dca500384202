package app.user

import app.contacts.ContactSettings
import app.model.User2

/** A user-list observer that ignores every event; subclasses override the ones they need. */
open class UserListenerAdapter : ContactSettings {
    override fun onListUpdated() {}

    override fun onCurrentUserUpdate() {}

    override fun onUserAdd(user: User2?) {}

    override fun onUserRemove(user: User2?) {}

    override fun onUserUpdate(user: User2?) {}
}
