/*
 * Registers the messaging and status-message bindings: data sources, shortcut storage, a mapper,
 * device state and handling, a view model and a named presenter. Each is a BeanDefinition built
 * against the store and appended to module.pending with addDefinition. Nothing is chained here, so
 * the order of registrations decides no qualifier. Every definition except the presenter has a
 * null qualifier and is keyed by its type alone.
 */
package app.di2

import definition.BeanDefinition
import mappers.CallDataStore
import device.DeviceHandler
import mappers.DeviceState
import app.di.Definitions
import messaging.MessagingDataSource
import app.module.Module
import org.koin.android.viewmodel.dsl.setIsViewModel
import ui.presenter.BasePresenter
import org.koin.core.qualifier.StringQualifier
import shortcut.CallDataCache
import shortcut.ShortcutDao
import shortcut.StatusMessageSource
import statusmapper.StatusMessageMapper
import app.statusmessage.ShortcutHelper
import app.statusmessage.StatusMessageShortcutRepository
import app.statusmessage.StatusMessageStore
import app.chat.status.StatusMessageViewModel
import kotlin.reflect.KClass

object MessagingModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        // The fifth argument is 1 for MessagingDataSource, StatusMessageSource, ShortcutDao and
        // StatusMessageShortcutRepository and 2 for every other definition here; keep that value
        // when swapping a factory.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, MessagingDataSource::class, null, MessagingDataSourceFactory, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, StatusMessageSource::class, null, ShortcutFactory, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, StatusMessageStore::class, null, StatusMessageStoreFactory, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, ShortcutDao::class, null, CallDataServiceProvider, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, StatusMessageShortcutRepository::class, null, CallServiceProvider, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, StatusMessageMapper::class, null, StubProviderDefinition, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, DeviceState::class, null, SimpleStateDefinition, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallDataCache::class, null, EmptyServiceDefinition, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallDataStore::class, null, CallDataStoreDefinition, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, ShortcutHelper::class, null, PairedDispatcherFactory, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, DeviceHandler::class, null, DeviceHandlerFactory, 2, secondaryTypes, module.createConfig(false)))
        // Kept in a local so that setIsViewModel can flag it after addDefinition has appended it.
        val viewModelDefinition = BeanDefinition(scope, StatusMessageViewModel::class, null, SettingsViewModelFactory, 2, secondaryTypes, module.createConfig(false))
        Definitions.addDefinition(module.pending, viewModelDefinition)
        viewModelDefinition.setIsViewModel()
        // The presenter is bound to the general BasePresenter type, so this named qualifier is
        // what tells it apart from other BasePresenter bindings.
        val presenterQualifier = StringQualifier("StatusMessageShortcutPresenter")
        // Reads module.store again rather than using the scope local captured at the start of this
        // call.
        Definitions.addDefinition(module.pending, BeanDefinition(module.store, BasePresenter::class, presenterQualifier, StatusMessagePresenterFactory, 2, secondaryTypes, module.createConfig(false)))
    }
}
