/*
 * Returns the PreferenceStore from AppProvider.getComponent rather than from the Koin scope; the
 * scope and parameters are ignored.
 */
package app.di2

import app.config.PreferenceStore
import app.connection2.AppProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServerConfigDefinition : Function2<Scope, ParametersHolder, PreferenceStore> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        AppProvider.getComponent(PreferenceStore::class.java)
}
