/*
 * Fixed log text, built only when verbose logging evaluates it; the stop handler uses it.
 */
package app.calls

internal object InitErLog : () -> Any {
	override fun invoke(): Any {
		return "init ER"
	}
}
