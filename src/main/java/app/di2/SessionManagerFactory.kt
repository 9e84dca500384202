/*
 * Builds an IntentReceiverViewModel from the one value that a(scope) returns, a being imported
 * from org.koin.android.ext.koin; params is unused.
 */
package app.di2

import app.mute.IntentReceiverViewModel
import org.koin.android.ext.koin.a
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SessionManagerFactory : Function2<Scope, ParametersHolder, IntentReceiverViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): IntentReceiverViewModel {
        return IntentReceiverViewModel(a(scope))
    }
}
