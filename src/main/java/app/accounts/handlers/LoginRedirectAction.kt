/*
 * Reopens the login screen with the FORCE_CONNECT extra and then clears the dialog's
 * subscriptions. Clearing them also disposes the logout watch that LogoutAction set up to call
 * this.
 */
package app.accounts.handlers

import android.content.Intent
import app.call3.ExplicitIntents
import app.connection2.AppProvider
import com.norvivex.flex.features.accounts.AccountsSelectDialog
import connection2.ConnectionInfo

class LoginRedirectAction(private val dialog: AccountsSelectDialog) : Function1<ConnectionInfo, Unit> {
    override fun invoke(info: ConnectionInfo) {
        AppProvider.appContext.startActivity(
                ExplicitIntents.createExplicitIntent(
                        "com.norvivex.flex.app.main.view.LoginActivity",
                        AppProvider.appContext.packageName
                )?.apply {
                    // NEW_TASK is needed because the start comes from the application context, not
                    // from an activity. CLEAR_TOP with SINGLE_TOP reuses a login activity already
                    // on the stack instead of adding another.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("FORCE_CONNECT", true)
                }
        )
        dialog.subscriptions.clear()
    }
}
