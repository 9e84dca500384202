/*
 * Builds a new AuthenticatedUserInteractor from one scope.c() value each time invoke runs; the
 * ParametersHolder goes unused.
 */
package app.di2

import auth.AuthenticatedUserInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthenticatedServiceFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        AuthenticatedUserInteractor(scope.c())
}
