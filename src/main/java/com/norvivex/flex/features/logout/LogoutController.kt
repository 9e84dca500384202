/*
 * Logs out the selected contact. It first stores the user's allow-settings code through setLock.
 * If logout with a phrase is allowed, it navigates to the login flow with PasswordDialog;
 * otherwise it disconnects and calls PasswordDialog.logout at once.
 */
package com.norvivex.flex.features.logout

import app.contacts.selected
import android.content.Context
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.model.getAllowSettings
import app.model.isLogoutWithPhraseAllowed
import com.norvivex.flex.AppPreferences
import connection2.ConnectionManager
import navigation.Navigator

class LogoutController(private val context: Context) {

    private val settings = AppPreferences(context)

    fun logoutOrPrompt() {
        val user = AppProvider.getComponent(ContactStore::class.java).selected
        val restrictions = getAllowSettings(user).code
        // Saved before the branch, so both paths run with the lock already stored.
        settings.setLock(restrictions)
        if (user.isLogoutWithPhraseAllowed) {
            AppProvider.getComponent(Navigator::class.java).navigateToLogin(PasswordDialog::class.java)
        } else {
            AppProvider.getComponent(ConnectionManager::class.java).disconnect()
            PasswordDialog.logout(context)
        }
    }
}
