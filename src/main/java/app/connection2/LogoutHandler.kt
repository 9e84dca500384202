/*
 * Asks the item's logout presenter to log out or prompt, and does nothing when the presenter is
 * null.
 */
package app.connection2

import app.logout.LogoutDrawerItem

object LogoutHandler : (LogoutDrawerItem) -> Unit {
    override fun invoke(it: LogoutDrawerItem) {
        it.logoutPresenter?.logoutOrPrompt()
    }
}
