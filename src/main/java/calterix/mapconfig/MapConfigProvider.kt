package calterix.mapconfig

import app.di2.CalterixMapConfigFactory
import calterix.CalterixMapConfigUseCase
import koin.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * The map config provider the Calterix positioning module hands out, built with no arguments: the
 * map config use case (CalterixMapConfigFactory) is built on first use, so resolving the provider
 * (as the Calterix API's definition does) does not resolve that API again.
 */
class MapConfigProvider : app.calterix.MapConfigProvider, KoinComponent {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val useCase by lazy {
        CalterixMapConfigFactory.createInstance(getKoin().scopeRegistry.rootScope, parametersOf()) as CalterixMapConfigUseCase
    }

    override fun observeConfig() = useCase.observeConfig()

    override fun clear() = useCase.clear()
}
