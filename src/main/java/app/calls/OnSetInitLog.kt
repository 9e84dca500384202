/*
 * Fixed log text, built only when evaluated; the reset action logs it on entry.
 */
package app.calls

internal object OnSetInitLog : () -> Any {
	override fun invoke(): Any {
		return "init onSet"
	}
}
