/*
 * Builds a new ObserveMessageUpdates from three scope.c() values, each type argument inferred from
 * the matching constructor parameter; params goes unused.
 */
package app.di2

import app.chat4.ObserveMessageUpdates
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HaRepositoryFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        ObserveMessageUpdates(scope.c(), scope.c(), scope.c())
}
