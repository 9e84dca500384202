/*
 * Registers MessageListViewModel and BeaconViewModel with a Module under kind 2, queuing each
 * BeanDefinition in module.pending via Definitions.addDefinition after its own createConfig(false)
 * call.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.chat6.MessageListViewModel
import app.beacon9.BeaconViewModel
import app.definition.BeanDefinition

object ModuleBlockH : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        // MessageListViewModel is keyed to ReportsViewModelDefinition; this entry registers under
        // the MessageListViewModel class.
        beanDefinition = BeanDefinition(module.store, MessageListViewModel::class, null, ReportsViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, BeaconViewModel::class, null, BeaconViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
    }
}
