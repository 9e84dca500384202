/*
 * Builds a new LoadMessagesUseCase from three scope.c() values in constructor order, each type
 * argument inferred from its parameter; params goes unused.
 */
package app.di2

import app.chat4.LoadMessagesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LinkedServiceFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        LoadMessagesUseCase(
            scope.c(),
            scope.c(),
            scope.c()
        )
}
