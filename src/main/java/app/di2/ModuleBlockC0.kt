/*
 * Registers eight dialer, mute and channel-listening components with a Module. For each one, it
 * takes options from module.createConfig(false), builds a BeanDefinition keyed by class with a
 * definition object and a numeric kind, and queues it in module.pending through
 * Definitions.addDefinition. The first five entries use kind 1 and the last three use kind 2. No
 * entry here calls setIsViewModel, and nothing read from the module feeds into a later entry.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import com.norvivex.flex.mappers.LorvaTecConfigMapper
import app.definition.BeanDefinition
import app.dialer.DialerRepository
import app.dialer.source.DialerSource
import app.dialer.source.DialerPolicy
import app.mute.state.MuteRepository
import app.mute.state.MuteStateListener
import app.call.channels.ChannelListening
import app.mute.control.MuteController

object ModuleBlockC0 : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        // Each entry receives the result of its own createConfig(false) call, always with false.
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, LorvaTecConfigMapper::class, null, LorvaTecConfigMapperDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, DialerRepository::class, null, DialerRepositoryDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, DialerSource::class, null, DialerSourceDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, DialerPolicy::class, null, DialerPolicyDefinition, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // MuteRepository is keyed to the DialerServiceFactory object; the key class, not the
        // factory's name, is what this entry registers under.
        beanDefinition = BeanDefinition(module.store, MuteRepository::class, null, DialerServiceFactory, 1, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, MuteStateListener::class, null, ListeningStateUpdaterFactory, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, ChannelListening::class, null, MultiListeningManagerFactory, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, MuteController::class, null, MuteControllerDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
    }
}
