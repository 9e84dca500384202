/*
 * Registers the channel list's swipe actions under a qualifier, and the ChannelListViewModel that
 * Koin builds once per ViewModelStore.
 */
package app.di2

import app.channel.actions.ChannelActionProvider
import app.swipe.SwipeActionSource
import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val ChannelListModule = module {
    // Only lookups naming this CHANNEL_LIST qualifier find the entry; an unqualified
    // SwipeActionSource request does not.
    factory<SwipeActionSource>(named(SwipeActionSource.SwipeListType.CHANNEL_LIST)) {
        ChannelActionProvider(get(), get(), get(), get())
    }

    viewModel {
        ChannelListViewModel(
            app = get(),
            settings = get(),
            currentUserConfigUpdate = get(),
            channelInteractor = get(),
        )
    }
}
