package app.di2

import app.definition.BeanDefinition
import app.di.Definitions
import app.calterix.MapConfigProvider
import app.mapbox.CalterixMapboxMapViewModel
import com.norvivex.flex.features.calterix_positioning.GetCalterixApiKeyUseCase
import com.norvivex.flex.features.calterix_positioning.GetCalterixStyleUrlUseCase
import calterix.mapconfig.CalterixMapConfigApi
import calterix.mapconfig.MapConfigService
import calterix.mapconfig.MapConfigSource
import org.koin.android.viewmodel.dsl.setIsViewModel
import app.module.Module

/**
 * Registers the map configuration graph. MapConfigService, CalterixMapConfigApi and MapConfigSource
 * are kind 1 and shared. The two use cases, the provider and the view model are kind 2 and built
 * fresh on each request.
 */
object CalterixPositioningModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // kind: 1 = single instance, 2 = new instance per request
        var definition: BeanDefinition<*> = BeanDefinition(
            module.store,

            (MapConfigService::class),
            null,
            MapConfigServiceDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (CalterixMapConfigApi::class),
            null,
            TilesServiceDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (MapConfigSource::class),
            null,
            MapConfigSourceDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // From here on every definition is kind 2, so callers never share an instance of these
        // types.
        definition = BeanDefinition(
            module.store,

            (GetCalterixApiKeyUseCase::class),
            null,
            CalterixApiKeyDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (GetCalterixStyleUrlUseCase::class),
            null,
            CalterixStyleUrlDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (MapConfigProvider::class),
            null,
            MapConfigProviderDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (CalterixMapboxMapViewModel::class),
            null,
            MapboxMapViewModelDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // The definition variable is reassigned for each registration, so this marks only the last
        // one, CalterixMapboxMapViewModel. If a definition is added after it, or the view model is
        // moved, this call must move with it or the wrong type gets flagged.
        definition.setIsViewModel()
    }
}
