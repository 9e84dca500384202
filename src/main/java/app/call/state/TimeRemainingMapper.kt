/*
 * Subtracts each tick from startTime; for example, 600 and 5 give 595.
 */
package app.call.state

class TimeRemainingMapper(private val startTime: Long) : (Long) -> Long {
	override fun invoke(it: Long) = startTime - it
}
