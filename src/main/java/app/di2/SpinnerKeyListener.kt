package app.di2

import app.settings.AppPreferences
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * View-model definition for [AccountsSelectViewModel]: the account list lives in the settings.
 */
internal object SpinnerKeyListener : (Scope, ParametersHolder) -> AccountsSelectViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AccountsSelectViewModel =
        AccountsSelectViewModel(scope.get<AppPreferences>())
}
