/*
 * Ignores the incoming channel and emits, once, a list of all the channel manager's channels whose
 * node type is VN_PLAYER or VN_CAPTURE, so VN_NO channels are dropped.
 */
package app.videostreams.presenter

import app.model.Channel
import io.reactivex.Observable

internal class VideoChannelFilter2(private val presenter: ChannelPresenter) :
	(Channel) -> Observable<List<Channel>> {
	override fun invoke(it: Channel): Observable<List<Channel>> = Observable.just(
		presenter.channelManager.channels.filter { c: Channel ->
			presenter.videoNodeType(c) in arrayOf<VideoNodeType?>(
				VideoNodeType.VN_PLAYER,
				VideoNodeType.VN_CAPTURE,
			)
		},
	)
}
