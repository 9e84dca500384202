/*
 * Looks up the ContactStore component from AppProvider on each call, throwing NullPointerException
 * if the lookup returns null.
 */
package app.noop

import app.connection2.AppProvider
import app.contacts.ContactStore

object UserListRepositoryProvider : () -> ContactStore {
    override fun invoke(): ContactStore = AppProvider.getComponent(ContactStore::class.java)!!
}
