/*
 * Registers shortcut, remote-config, preset-shortcut and notification bindings as an extension
 * lambda on Module, which its caller applies to a module. Most bindings are single, so one
 * instance is built on first lookup and shared afterwards. The preset presenter is a factory
 * looked up by name, and the two view models use viewModel bindings. Constructor arguments come
 * from get(), so each of their types must be bound in the same container.
 */
package app.di2

import app.communication.preset.NotificationScheduler
import app.keys4.ShortcutsViewModel
import app.jaltevik.sync.JalteVikConfigRepository
import app.jaltevik.sync.RemoteConfigSync
import app.shortcuts2.ShortcutsSelectorViewModel
import com.norvivex.flex.features.my_norvivex.data.config.JalteVikConfigMapper
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import app.module.Module
import org.koin.core.qualifier.named
import com.norvivex.flex.features.communication_preset_shortcut.data.CommunicationPresetShortcutMapper
import shortcut.store.PresetShortcutRepositoryAdapter
import shortcut.store.PresetShortcutRepositoryImpl
import shortcut.store.PresetShortcutStore
import shortcut.ui.PresetShortcutItemMapper
import ui.presenter.BasePresenter
import shortcut2.FeatureShortcutRepository
import shortcut2.ShortcutRepository
import shortcut2.ShortcutRepository2
import shortcut2.ShortcutRepositoryImpl
import user.shortlist.ShortcutStore
import user.shortlist.UserLinkUseCase

/**
 * The blocks below run only when their type is looked up, not when this lambda runs.
 */
val configKoinModules: Module.() -> Unit = {

    single<ShortcutRepository2> { shortcut2.ShortcutStore(get(), get()) }
    single<FeatureShortcutRepository> {
        // The factory receives the scope and the lookup's parameters (it), and its result is cast,
        // so a result of another type fails at lookup with a ClassCastException.
        FeatureShortcutRepositoryFactory.createInstance(this, it) as FeatureShortcutRepository
    }
    single<JalteVikConfigMapper> { JalteVikConfigFactory.createInstance(this, it) }
    single<RemoteConfigSync> { JalteVikConfigRepository(get(), get(), get(), get(), get(), get(), get(), get(), androidContext(), get()) }

    single<ShortcutRepository> { ShortcutRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    single<UserLinkUseCase> { UserLinkUseCase(get(), get()) }
    single<ShortcutStore> { ShortcutStore(get()) }
    single<app.communication.preset.ShortcutRepository> {
        // The implementation, its store and both mappers are built here rather than looked up, so
        // only this single holds them; the store's two arguments still come from the container.
        PresetShortcutRepositoryAdapter(
            PresetShortcutRepositoryImpl(PresetShortcutStore(get(), get()), CommunicationPresetShortcutMapper(), PresetShortcutItemMapper())
        )
    }
    single<NotificationScheduler> { CallHistoryDefinition(this, it) }
    // A preset tile's presenter, looked up by this name with the tile's stored preset row.
    factory<BasePresenter<*, *>>(named("CommunicationPresetShortcutPresenter")) { ParamServiceDefinition(this, it) }

    viewModel<ShortcutsViewModel> { ShortcutsViewModel(get(), get(), get(), get()) }
    viewModel<ShortcutsSelectorViewModel> { ShortcutsSelectorViewModel(get(), get()) }
}
