package access

import app.connection2.AppProvider
import app.contacts.ContactStore
import app.model.User2

/** Whose access counts when a channel's visibility is checked: the logged user. */
object AccessLevel {
    fun current(): User2? = AppProvider.getComponent(ContactStore::class.java).getSelected()
}
