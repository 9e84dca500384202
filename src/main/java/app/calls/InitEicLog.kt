/*
 * Fixed log text, built only when verbose logging evaluates it; the outgoing-call handler uses it.
 */
package app.calls

internal object InitEicLog : () -> Any {
	override fun invoke(): Any {
		return "init EIC"
	}
}
