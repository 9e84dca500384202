/*
 * Resolves a contact id through ContactStore.getContact, throwing NullPointerException when no
 * contact comes back.
 */
package app.videostreams.presenter

import app.contacts.ContactStore
import app.model.User

internal class GetUserReference(private val receiver: ContactStore) : (Int) -> User {
	override fun invoke(reference: Int): User = receiver.getContact(reference)!!
}
