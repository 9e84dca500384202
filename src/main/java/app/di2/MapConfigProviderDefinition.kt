/*
 * Creates a MapConfigProvider with no arguments, ignoring both the scope and the parameters handed
 * in.
 */
package app.di2

import calterix.mapconfig.MapConfigProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MapConfigProviderDefinition : Function2<Scope, ParametersHolder, MapConfigProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): MapConfigProvider {
        return MapConfigProvider()
    }
}
