/*
 * Builds a SessionStore from the value the scope's b() extension returns, ignoring the injection
 * parameters.
 */
package app.di2

import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import session.SessionStore
import org.koin.core.scope.Scope

object SessionServiceDefinition : Function2<Scope, ParametersHolder, SessionStore> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        SessionStore(scope.b())
}
