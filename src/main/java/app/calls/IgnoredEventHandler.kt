/*
 * Consumes ignored events with no effect, so they pass without any action.
 */
package app.calls

internal object IgnoredEventHandler : (CallEventSink.EventIgnored) -> Unit {
	override fun invoke(event: CallEventSink.EventIgnored) {
	}
}
