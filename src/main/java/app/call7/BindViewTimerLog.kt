/*
 * Builds a log line holding the timer id; a null id prints as "null".
 */
package app.call7

class BindViewTimerLog(
	private val timerId: Long?
) : () -> String {
	override fun invoke(): String = "bindView updateTimer $timerId"
}
