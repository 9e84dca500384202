package app.videostreams.presenter

import app.model.Channel
import reactive.Observable2

internal class VideoChannelFilter2(private val presenter: ChannelPresenter) :
	(Channel) -> Observable2<List<Channel>> {
	/**
	 * The incoming channel is ignored; emits all managed player or capture channels, possibly an
	 * empty list.
	 */
	override fun invoke(it: Channel): Observable2<List<Channel>> = Observable2.just(
		presenter.channelManager.channels.filter { c: Channel ->
			presenter.videoNodeType(c) in arrayOf<VideoNodeType?>(
				VideoNodeType.VN_PLAYER,
				VideoNodeType.VN_CAPTURE,
			)
		},
	)
}
