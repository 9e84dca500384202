/*
 * Fixed log text, built only when verbose logging evaluates it; the incoming-call handler uses it.
 */
package app.calls

internal object InitEocLog : () -> Any {
	override fun invoke(): Any {
		return "init EOC"
	}
}
