package bl

import app.contacts.ContactStore
import app.model.User2
import io.reactivex.Observable

/**
 * The current user's data as the chat and call use cases read it: the selected user, other users
 * by id, and the per-user config changes (user id, option, value) that the server pushes.
 */
open class CallConfig(private val users: ContactStore) {

    /**
     * Numeric config values, e.g. "umhc" (message history capacity).
     */
    open fun observeConfig(option: String): Observable<Triple<Int, String, Int>> = users.searchPhones(option)

    /**
     * On/off config values ("1" or "0"), e.g. "allow_msg".
     */
    open fun observeFlag(option: String): Observable<Triple<Int, String, Boolean>> = users.searchNames(option)

    open fun getCurrentUser(): User2 = users.getSelected()

    open fun currentUser(): User2? = runCatching { users.getSelected() }.getOrNull()

    open fun findUser(id: Int): User2? = users.getContactById(id)
}
