/*
 * Registers ReceiversViewModel and ReceiverSelectViewModel with a Module, both under kind 2. Each
 * is queued in module.pending through Definitions.addDefinition and then flagged with
 * setIsViewModel.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.listing.ReceiversViewModel
import app.listing.ReceiverSelectViewModel
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel

object ModuleBlockG0 : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, ReceiversViewModel::class, null, ReceiversViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        // Must run before beanDefinition is reassigned below; otherwise the flag would land on the
        // ReceiverSelectViewModel definition instead.
        beanDefinition.setIsViewModel()
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, ReceiverSelectViewModel::class, null, ReceiverSelectViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        beanDefinition.setIsViewModel()
    }
}
