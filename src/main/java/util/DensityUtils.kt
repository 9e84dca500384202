package util

import app.connection2.AppProvider
import app.contacts.ContactStore
import app.model.User2
import io.reactivex.exceptions.Exceptions

/**
 * The logged-in user and RxJava's fatal-error check, under the name their callers import.
 */
object DensityUtils {

    /** The logged-in user, from the hub's contact store. */
    fun currentUser(): User2 = AppProvider.getComponent(ContactStore::class.java).getSelected()

    /** The logged-in user's id, as the zone selection keys its stored zone. */
    val key: Int get() = currentUser().id

    fun getInstance(): DensityUtils = this

    /** Rethrows errors that must not be swallowed (VirtualMachineError and the like). */
    fun throwIfFatal(e: Throwable) = Exceptions.throwIfFatal(e)
}
