/*
 * Registers a version manager, a contact repository, a user config file use case and two view
 * models with a Module. Each BeanDefinition is queued in module.pending through
 * Definitions.addDefinition, after options are taken from its own module.createConfig(false) call.
 * Two class keys, app.update.VersionManager and location.LocationViewModel, are written fully
 * qualified instead of imported.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.startup2.ContactRepository
import app.startup2.UserConfigFileUseCase
import app.startup2.ConnectionViewModel
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel

/**
 * All five entries use kind 2; the two view models are flagged with setIsViewModel.
 */
object ModuleBlockD0 : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, app.update.VersionManager::class, null, VersionManagerDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, ContactRepository::class, null, ContactRepositoryDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, UserConfigFileUseCase::class, null, UserConfigFileUseCaseDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // ConnectionViewModel is keyed to SettingsViewModelDefinition; the class key, not the
        // definition's name, decides what this entry registers.
        beanDefinition = BeanDefinition(module.store, ConnectionViewModel::class, null, SettingsViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        // Applies to ConnectionViewModel only, because it runs before the next reassignment of
        // beanDefinition.
        beanDefinition.setIsViewModel()
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, location.LocationViewModel::class, null, ProfileViewModelFactory, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        // Flags LocationViewModel, the definition created just above, as the final step of invoke.
        beanDefinition.setIsViewModel()
    }
}
