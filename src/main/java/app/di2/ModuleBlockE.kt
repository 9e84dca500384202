/*
 * Registers app.startup2.ActionTitleViewModel with a Module under kind 2 through
 * Definitions.addDefinition, then marks that definition with setIsViewModel before invoke returns.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel

object ModuleBlockE : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, app.startup2.ActionTitleViewModel::class, null, ActionTitleViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        beanDefinition.setIsViewModel()
    }
}
