package app.di2

import app.model.Channel
import app.model.ChannelMapper
import app.model.ChannelSelector
import app.net.NetworkUtils
import app.repository.ChannelSource
import app.repository.UserSource
import cache.ChannelCache
import app.module.Module
import source.SourceApi

/**
 * Every binding here is a factory, so each lookup builds a new instance; a Channel gets its own
 * ChannelSource, NetworkUtils and ChannelCache.
 */
val coreKoinModule: Module.() -> Unit = {

    factory { ChannelMapper() }

    factory { ChannelSelector() }

    factory<NetworkUtils> { NetworkUtilsImpl(ctx = get()) }

    factory<ChannelSource> { ChannelSource(channelApi = get(), networkUtils = get(), channelMapper = get()) }

    factory { ChannelCache(appCtx = get()) }

    factory<Channel> { ChannelImpl(channelSource = get(), networkUtils = get(), channelCache = get()) }

    factory<UserSource> { UserSourceImpl(userApi = get(), networkUtils = get(), userMapper = get(), asicFileTransfer = get()) }
    factory<SourceApi> { SourceApiImpl(sourceInput = get(), api = get()) }

    // The video call plugin's statuses and call state (core.Registry finds them here).
    single { status.StatusManager() }
    single<callstate.CallStateManager> { callstate.CallStates() }
}
