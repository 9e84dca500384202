package app.di2

import feature.ServiceFeature
import feature.ServiceModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Builds a [ServiceModule] for the ServiceFeature class given as the parameter, anew on each request. */
internal object ServiceModuleDefinition : (Scope, ParametersHolder) -> ServiceModule {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): ServiceModule =
        ServiceModule(params.get<Class<*>>() as Class<out ServiceFeature>)
}
