/*
 * Maps a contact index to that contact's name, or "" if the contact is missing.
 */
package app.history

class UserNameResolver(private val receiver: HistoryPresenter) : (Int) -> String {
    override fun invoke(index: Int): String {
        val user = receiver.usersManager.getContact(index)
        return user?.name ?: ""
    }
}
