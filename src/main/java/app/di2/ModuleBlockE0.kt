/*
 * Registers six entries with a Module, all under kind 2: LwpSettingsViewModel, a sensor
 * check-later store, a sensor state provider, a sensor check presenter, a sensor check source and
 * a lifecycle handler. Each entry takes options from module.createConfig(false), becomes a
 * BeanDefinition keyed by class, and is queued in module.pending via Definitions.addDefinition.
 * Only the first entry is flagged with setIsViewModel, and that call must sit before
 * beanDefinition is reassigned.
 */
package app.di2

import app.di.Definitions
import app.module.Module
import app.lwp.LwpSettingsViewModel
import app.sensor.SensorCheckLaterStore
import sensorcheck.SensorStateProvider
import app.profilestate.SensorCheckPresenter
import sensorcheck.SensorCheckSource
import app.definition.BeanDefinition
import org.koin.android.viewmodel.dsl.setIsViewModel

object ModuleBlockE0 : (Module) -> Unit {
    override fun invoke(module: Module) {
        var beanDefinition: BeanDefinition<*>
        var options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, LwpSettingsViewModel::class, null, LwpSettingsViewModelDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        beanDefinition.setIsViewModel()
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, SensorCheckLaterStore::class, null, SensorCheckLaterStoreDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // SensorStateProvider is keyed to LwpUserStateSourceDefinition; this entry registers under
        // the SensorStateProvider class.
        beanDefinition = BeanDefinition(module.store, SensorStateProvider::class, null, LwpUserStateSourceDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, SensorCheckPresenter::class, null, SensorCheckPresenterDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        beanDefinition = BeanDefinition(module.store, SensorCheckSource::class, null, SensorCheckSourceDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
        options = module.createConfig(false)
        // The last entry names app.lifecycle.LifecycleHandler fully qualified rather than
        // importing it.
        beanDefinition = BeanDefinition(module.store, app.lifecycle.LifecycleHandler::class, null, LifecycleHandlerDefinition, 2, emptyList(), options)
        Definitions.addDefinition(module.pending, beanDefinition)
    }
}
