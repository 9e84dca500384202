/*
 * Builds, only when invoked, a log message for a playback error. It combines the player's session
 * id, the exception's message and its source exception.
 */
package app.ui.widget

import com.google.android.exoplayer2.ExoPlaybackException
import com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper

class PlaybackErrorMessage(
	private val player: NorvivexVideoPlayerWrapper,
	private val playbackError: ExoPlaybackException
) : Function0<String> {

	override fun invoke(): String {
		return "isPlayerBehindLiveWindow: sessionId=" + player.sessionId + " " + playbackError.message + ", cause:" + playbackError.sourceException
	}

}
