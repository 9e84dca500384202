/*
 * Registers CovertModeViewModel with a Module under kind 2, adding its BeanDefinition to
 * module.pending through Definitions.addDefinition and then marking it with setIsViewModel.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.ptt5.CovertModeViewModel
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel

object ModuleBlockG : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, CovertModeViewModel::class, null, CovertModeViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        beanDefinition.setIsViewModel()
    }
}
