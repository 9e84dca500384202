/*
 * Builds a log line and reads the state's offline flag only when it is invoked.
 */
package app.call7

class OfflineSetLog(
	private val event: CallController.ConnectedState
) : () -> String {
	override fun invoke(): String = "AC onSet offline=" + event.offline
}
