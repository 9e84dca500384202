package app.media.session

import androidx.lifecycle.ProcessLifecycleOwner
import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel

/**
 * Ties the channel list's view model to the app's start and stop while the list's view exists: it
 * hears the channel and connection services only while the app is started.
 */
object ChannelListLifecycle {
    fun attach(viewModel: ChannelListViewModel) = ProcessLifecycleOwner.get().lifecycle.addObserver(viewModel)

    fun detach(viewModel: ChannelListViewModel) {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(viewModel)
        // Removing the observer sends no stop, so the services are left here.
        viewModel.unsubscribeServiceObservers()
    }
}
