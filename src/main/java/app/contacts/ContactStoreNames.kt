package app.contacts

import app.model.User2
import io.reactivex.Observable

// The names by which callers read a ContactStore's logged user and lists, beside its own getters.

val ContactStore.selected: User2 get() = getSelected()
val ContactStore.currentUser: User2 get() = getSelected()
val ContactStore.self: User2 get() = getSelected()
@JvmName("currentUserOf")
fun ContactStore.getCurrentUser(): User2 = getSelected()
val ContactStore.all: List<User2> get() = getAll()
val ContactStore.favorites: List<User2> get() = getFavorites()
val ContactStore.currentUserObservable: Observable<User2> get() = observeContacts()
fun ContactStore.currentUserObservable(): Observable<User2> = observeContacts()
fun ContactStore.currentUser(): User2 = getSelected()
/** Every user of the directory but the logged one. */
fun ContactStore.otherUsers(): List<User2> = getAll().filter { it != getSelected() }
fun ContactStore.current(): User2 = getSelected()
