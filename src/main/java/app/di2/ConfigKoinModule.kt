package app.di2

import app.keys4.ShortcutsViewModel
import app.jaltevik.sync.RemoteConfigSync
import app.shortcuts2.ShortcutsSelectorViewModel
import com.norvivex.flex.features.my_norvivex.data.config.JalteVikConfigMapper
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import app.module.Module
import org.koin.core.qualifier.named
import shortcut2.FeatureShortcutRepository
import shortcut2.ShortcutRepository
import shortcut2.ShortcutRepository2
import user.shortlist.ShortcutStore
import user.shortlist.UserLinkUseCase

/**
 * Definitions here are single, so each is built once on first lookup and then shared by every
 * caller.
 */
val configKoinModules: Module.() -> Unit = {

    single<ShortcutRepository2> { ShortcutRepository2Factory().create(get(named(KeysFactoryClass)), get(), get(), get(named(LifecycleDefinitions.processLifecycle))) }
    single<FeatureShortcutRepository> {
        FeatureShortcutRepositoryFactory().create(
            get(named(LifecycleDefinitions.processLifecycle)),
            appContext = get(),
            permissionRoot = get(),
            mapperRoot = get(),
        )
    }
    single<JalteVikConfigMapper> { JalteVikConfigFactory().create(get(), get()) }
    single<RemoteConfigSync> { JalteVikSingleDefinition().create(androidContext(), get()) }

    single<ShortcutRepository> { JourneyServiceFactory().create(get(named(KeysFactoryClass)), get(), HttpPermissionRoot()) }
    single<UserLinkUseCase> { UserLinkUseCaseFactory().create(shortcutStore = get()) }
    single<ShortcutStore> { ShortcutStoreFactory().create(get()) }

    viewModel<ShortcutsViewModel> { ShortcutsViewModelFactory().create(parametersHolder = it, application = get(), shortcutStore = get(), channelAndGroupStore = get()) }
    viewModel<ShortcutsSelectorViewModel> { ShortcutsSelectorViewModelFactory().create(context = get(), shortcutStore = get()) }
}
