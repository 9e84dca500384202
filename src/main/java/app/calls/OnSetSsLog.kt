/*
 * Fixed log text, built only when evaluated; the timeout scheduler logs it on entry.
 */
package app.calls

internal object OnSetSsLog : () -> Any {
	override fun invoke(): Any {
		return "SS onSet"
	}
}
