/*
 * Writes each Boolean straight into the view model's loading LiveData; assigning value must happen
 * on the main thread.
 */
package app.media.session

import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel

class ListVisibilityConsumer(private val viewModel: ChannelListViewModel) : (Boolean) -> Unit {
    override operator fun invoke(visible: Boolean) {
        viewModel.loadingLiveData.value = visible
    }
}
