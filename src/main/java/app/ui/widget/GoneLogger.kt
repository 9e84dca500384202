/*
 * Builds, only when invoked, a log line with the player's hash code and session on gone.
 */
package app.ui.widget

import com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper

class GoneLogger (private val player: NorvivexVideoPlayerWrapper) : Function0<String>{
	override fun invoke(): String = "${player.hashCode()} onGone sessionId=${player.sessionId}"
}
