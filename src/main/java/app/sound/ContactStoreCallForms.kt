package app.sound

import app.contacts.ContactStore
import app.model.User2
import io.reactivex.Observable

// The contact store and user calls in the form the audio engine uses them.

internal fun ContactStore.currentUser(): User2 = getSelected()

internal fun ContactStore.findUser(userId: Int): User2? = getContactById(userId)

internal fun ContactStore.users(): List<User2> = getAll()

/** Each change of the user config [key] as (user id, key, value). */
internal fun ContactStore.observeConfig(key: String): Observable<Triple<Int, String, String>> = searchEmails(key)

/** The user has an emergency running. */
internal val User2.hasAlarm: Boolean
    get() = emergencyActive

/** A user's organization and its admin, as the engine's audio filter reads them. */
internal class Organization(val id: Int, val admin: User2?)

/**
 * The user's organization: the server's user data (UserState) carries none, so no user has one
 * and the filter lets every user through.
 */
internal val User2.organization: Organization?
    get() = null
