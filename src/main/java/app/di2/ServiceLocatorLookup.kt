/*
 * Returns the DatabaseProvider from AppProvider.getComponent instead of the Koin scope; scope and
 * params are both ignored.
 */
package app.di2

import app.connection2.AppProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import store.DatabaseProvider

object ServiceLocatorLookup : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        AppProvider.getComponent(DatabaseProvider::class.java)
}
