package app.di2

import app.model.ChannelMapper
import app.model.ChannelSelector
import app.net.NetworkUtils
import app.repository.ChannelSource
import app.repository.ChannelRepository
import app.repository.UserRepository
import app.repository.UserSource
import app.channelcache.ChannelCache
import app.module.Module

/**
 * Every binding here is a factory, so each lookup builds a new instance.
 */
val coreKoinModule: Module.() -> Unit = {

    factory { ChannelMapper() }

    factory { ChannelSelector() }

    factory { get<app.settings.AppPreferences>() as com.norvivex.flex.AppPreferences } // the settings by their class, as the individual call's presenter asks

    factory<NetworkUtils> { ClockFactory(this, it) }

    factory<ChannelSource> { ChannelRepository(channelManager = get(), channelEntityMapper = get()) }

    factory { ChannelCache(users = get()) }

    factory<UserSource> { UserRepository(userMapper = get(), userManager = get()) }

    // The current user with the covert state of its channel (the PTT panel's availability, app.users.UserSource).
    factory { com.norvivex.flex.service.model.UserMapper() }
    factory { UserRepository(userMapper = get(), userManager = get()) }
    factory<app.users.UserSource> { ConfigAwareFactory(this, it) as app.users.UserSource }

    // The video call plugin's statuses and call state (core.Registry finds them here).
    single { status.StatusManager() }
    single<callstate.CallStateManager> { callstate.CallStates() }
    // Where the beacon placement screen's map keeps its camera.
    single { app.access.AccessService() }
    // The app's fixed configuration (connection.ConnectionNotifier looks it up as AppConfig).
    single { com.norvivex.flex.FlexConfig }
    // The user list's map positions (UserListViewModelFactory).
    factory { app.overlay.MapPositionsUseCase(get()) }
    // Feature helpers looked up by their class (FeatureInjector, e.g. ButtonController's), as CoreModule's FeatureHelperContract.
    factory { FeatureHelperDefinition(this, it) as app.feature.FeatureHelper<*> }
}
