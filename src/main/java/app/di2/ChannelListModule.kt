package app.di2

import app.swipe.SwipeActionSource
import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val ChannelListModule = module {
    // Consumers must inject with this same named qualifier; an unqualified SwipeActionSource
    // request does not match this definition.
    factory(named(SwipeActionSource.SwipeListType.CHANNEL_LIST)) {
        SwipeActionSource(get(), get(), get(), get())
    }

    viewModel {
        ChannelListViewModel(
            channelsCallUseCase = get(),
            voiceCallUseCase = get(),
            videoCallUseCase = get(),
            leaveChannelCallUseCase = get(),
            channelListUseCase = get(),
            channelListHandler = get(),
            chatRepository = get(),
            channelListMapper = get(),
            channelOpenAction = get(),
            channelResendMessageAction = get(),
            channelMessageSendUseCase = get(),
            observeChannelMessagesUseCase = get(),
        )
    }
}
