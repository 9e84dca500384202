/*
 * Logs out as part of an account switch. It first updates the account's selection in the settings
 * repository. It then watches connection updates for the first one in the Logout state and hands
 * it to LoginRedirectAction on RxJavaSchedulers.c, sending failures to LogoutErrorHandler. Finally
 * it sends the logout action to the service. The incoming Int value is not used.
 */
package app.accounts.handlers

import app.call3.ExplicitIntents
import app.connection2.AppProvider
import app.core.IntentDumper
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsSelectDialog
import kq.RxJavaSchedulers
import unnamed.KDispatchingConsumer
import unnamed.KDispatchingErrorConsumer
import unnamed.KDispatchingPredicate

class LogoutAction(private val dialog: AccountsSelectDialog, private val account: Account) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        with(dialog) {
            settingsRepository.selectAccount(account, false)
            // once the logout is confirmed, the login screen is opened again
            subscriptions.add(accountStore.connectionInfo()
                    .filter(KDispatchingPredicate(LogoutStateFilter, 2))
                    .take(1)
                    .observeOn(RxJavaSchedulers.c)
                    .subscribe(KDispatchingConsumer(LoginRedirectAction(this), 2), KDispatchingErrorConsumer(LogoutErrorHandler, 2)))
            // The service is addressed by class name within this app's package. If no intent is
            // built, no logout is requested and the watch above stays pending.
            ExplicitIntents.createExplicitIntent(AccountsSelectDialog.SERVICE_CLASS_NAME, AppProvider.appContext.packageName)?.apply {
                action = "tasstaclient.action.LOGOUT"
                IntentDumper.startService(AppProvider.appContext, this)
            }
        }
    }
}
