/*
 * Builds the log text naming the session id of the video player being shown.
 */
package emergency2

class ShowVideoPlayerMessage(
    private val sessionId: Int,
) : () -> Any {

    override fun invoke(): Any =
        "showVideoPlayer: sessionId=$sessionId"
}
