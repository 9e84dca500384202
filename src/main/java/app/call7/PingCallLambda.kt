/*
 * On every tick, sends a ping command with an empty payload to the call's user, and skips the send
 * when there is no call notifier.
 */
package app.call7

class PingCallLambda(
	private val outer: CallController,
	private val event: CallController.ConnectedState
) : (Long?) -> Unit {
	override fun invoke(tick: Long?) {
		val sender = CallController.getCallNotifier(outer)
		if (sender != null) {
			sender.sendCommand(
				event.brideVel.user,
				"INDIVIDUAL_CALL_PING",
				ByteArray(0)
			)
		}
	}
}
