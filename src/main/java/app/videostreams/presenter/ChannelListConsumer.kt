/*
 * Callback that forwards each emitted channel list, together with the stored context, to the
 * presenter's updateVideoChannels.
 */
package app.videostreams.presenter

import android.content.Context
import app.model.Channel

internal class ChannelListConsumer(
	private val presenter: ChannelPresenter,
	private val context: Context,
) : (List<Channel>) -> Unit {

	override fun invoke(channels: List<Channel>) {
		presenter.updateVideoChannels(context, channels)
	}

}
