/*
 * Registers five data and configuration types into module.pending, each built as a BeanDefinition
 * and added straight away. CallSettings and CallConfig are kind 1 and shared.
 * ObserveUserStatusUseCase, ConfigUpdateUseCase and ConfigLoader are kind 2 and built per request.
 */
package app.di2

import app.call.config.CallConfig
import app.call.config.CallSettings
import app.chat4.ConfigUpdateUseCase
import app.chat4.ObserveUserStatusUseCase
import app.config.ConfigLoader
import app.definition.BeanDefinition
import app.di.Definitions
import app.module.Module

object DataSourceModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // kind: 1 = single instance, 2 = new instance per request
        var definition: BeanDefinition<*> = BeanDefinition(
            module.store,

            (CallSettings::class),
            null,
            CallSettingsDefinition,
            1,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // ObserveUserStatusUseCase is built by AccountServiceFactory; only the argument position
        // links the two.
        definition = BeanDefinition(
            module.store,

            (ObserveUserStatusUseCase::class),
            null,
            AccountServiceFactory,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (ConfigUpdateUseCase::class),
            null,
            ConfigUpdateDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        // The registered CallConfig is the imported app.call.config.CallConfig, while the list
        // names a different class, bl.CallConfig. Keep the bl. prefix, because without it the list
        // would name the registered type itself.
        definition = BeanDefinition(
            module.store,

            (CallConfig::class),
            null,
            CallConfigDefinition,
            1,
            listOf(bl.CallConfig::class),
            module.createConfig(false)
        )
        Definitions.addDefinition(module.pending, definition)
        definition = BeanDefinition(
            module.store,

            (ConfigLoader::class),
            null,
            ConfigLoaderDefinition,
            2,
            emptyList(),
            module.createConfig(false)
        )
        // definition is not used after this add, so nothing here flags any entry as a view model.
        Definitions.addDefinition(module.pending, definition)
    }
}
