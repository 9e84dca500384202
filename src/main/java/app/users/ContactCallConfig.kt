package app.users

import app.contacts.ContactStore
import app.model.User2
import io.reactivex.Observable

/** The user data of the chat use cases (CallConfig) read from the contact store, as bl.CallConfig reads it for the others. */
class ContactCallConfig(private val users: ContactStore) : CallConfig {
    override fun currentUser(): User2 = users.getSelected()

    override fun getCurrentUser(): User2 = users.getSelected()

    override fun findUser(id: Int): User2? = users.getContactById(id)

    override fun observeConfig(key: String): Observable<Triple<Int, String, String>> =
        users.searchPhones(key).map { Triple(it.first, it.second, it.third.toString()) }
}
