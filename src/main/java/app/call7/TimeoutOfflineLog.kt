/*
 * Builds a timeout log line with the connected state's offline flag, read at invoke time.
 */
package app.call7

class TimeoutOfflineLog(
	private val event: CallController.ConnectedState
) : () -> String {
	override fun invoke(): String = "AC timeout offline=" + event.offline
}
