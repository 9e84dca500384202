/*
 * Builds a new app.call6.CallPresenter, imported under the alias CallStatePresenter, from two
 * scope.c() values; params goes unused.
 */
package app.di2

import app.call6.CallPresenter as CallStatePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PairedRepositoryFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        CallStatePresenter(scope.c(), scope.c())
}
