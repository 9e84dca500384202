/*
 * Builds a log line with the direct flag, printed as true or false.
 */
package app.call7

class OfflineDirectLog(
	private val direct: Boolean
) : () -> String {
	override fun invoke(): String = "OC onSet direct=" + direct
}
