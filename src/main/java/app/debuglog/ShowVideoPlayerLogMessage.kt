/*
 * Builds a log line that carries the session id passed to the player.
 */
package app.debuglog

class ShowVideoPlayerLogMessage(private val sessionId: Int) : () -> String {
    override fun invoke(): String = StringBuilder("showVideoPlayer: sessionId=").append(sessionId).toString()
}
