/*
 * Registers DrawerViewModel with a Module under kind 2, queuing the definition in module.pending
 * via Definitions.addDefinition and then flagging that same definition with setIsViewModel.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.startup2.DrawerViewModel
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel

object ModuleBlockF : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, DrawerViewModel::class, null, DrawerViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        beanDefinition.setIsViewModel()
    }
}
