/*
 * Registers app.emergency9.EmergencyApi with a Module under kind 2 by queuing a single
 * BeanDefinition in module.pending; it is not flagged as a view model.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.definition.BeanDefinition

object ModuleBlockF0 : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, app.emergency9.EmergencyApi::class, null, EmergencyApiDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
    }
}
