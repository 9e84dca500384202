/*
 * Ignores its channel argument and emits one list of the manager's channels whose node type is
 * VN_PLAYER, computed at the moment it is invoked.
 */
package app.videostreams.presenter

import app.model.Channel2
import io.reactivex.Observable

class VideoChannelFilter(private val manager: ChannelPresenter) : (Channel2) -> Observable<List<Channel2>> {

    override fun invoke(it: Channel2): Observable<List<Channel2>> = Observable.just(manager.channelManager.channels.filter { channel -> manager.nodeTypeOf(channel) == VideoNodeType.VN_PLAYER })
}
