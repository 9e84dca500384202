package events

import app.contacts.ContactSettings
import app.model.User2

/** A contact observer that only acts on changes of the logged user; the other contact events are ignored. */
abstract class CurrentUserObserver : ContactSettings {
    abstract override fun onCurrentUserUpdate()
    override fun onListUpdated() {}
    override fun onUserAdd(user: User2) {}
    override fun onUserRemove(user: User2) {}
    override fun onUserUpdate(user: User2) {}
}
