package app.di2

import app.calterix.MapConfigProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MapConfigProviderDefinition : Function2<Scope, ParametersHolder, MapConfigProvider> {
    /**
     * Returns a new provider on every call: the Calterix map config use case that
     * CalterixMapConfigFactory builds.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MapConfigProvider {
        return CalterixMapConfigFactory.createInstance(scope, params) as MapConfigProvider
    }
}
