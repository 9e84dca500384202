/*
 * Builds a new InitViewModel from two scope.c() values; the object's function type declares
 * InitViewModel as its result.
 */
package app.di2

import app.startup.InitViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelFactory : (Scope, ParametersHolder) -> InitViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        InitViewModel(scope.c(), scope.c())
}
