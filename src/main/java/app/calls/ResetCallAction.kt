/*
 * Runs when the base session state is set: it logs, then tells the listener to reset.
 */
package app.calls

import app.log.AppLogger

internal class ResetCallAction(
	private val owner: CallSession)
		: () -> Unit {
	override fun invoke() {
		AppLogger.verbose(OnSetInitLog)
		owner.listener.onReset()
	}
}
