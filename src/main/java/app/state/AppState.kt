package app.state

import app.contacts.ContactStore
import app.model.User2
import org.koin.java.KoinJavaComponent

/**
 * The logged user's standing as screens read it: its level and, through it, its emergency
 * settings. Each getInstance() reads the user that the contact store holds now.
 */
class AppState(val user: User2) {

    val currentLevel: Int
        get() = user.level

    companion object {
        @JvmStatic
        fun getInstance(): AppState = AppState(KoinJavaComponent.get<ContactStore>(ContactStore::class.java).getSelected())
    }
}
