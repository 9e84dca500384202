/*
 * Pairs each given action provider with the fixed, nullable id it was built with.
 */
package app.debuglog

import app.videostreams.presenter.VideoStreamsActionProvider

class ItemIdPairer(val id: Int?) : (VideoStreamsActionProvider) -> Pair<VideoStreamsActionProvider, Int?> {
    override fun invoke(it: VideoStreamsActionProvider): Pair<VideoStreamsActionProvider, Int?> =
        it to id
}
