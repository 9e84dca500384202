/*
 * Registers AvailabilityViewModel with a Module under kind 2, queuing it through
 * Definitions.addDefinition into module.pending and then flagging that same definition with
 * setIsViewModel.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.ptt5.AvailabilityViewModel
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel

object ModuleBlockD : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, AvailabilityViewModel::class, null, AvailabilityViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        beanDefinition.setIsViewModel()
    }
}
