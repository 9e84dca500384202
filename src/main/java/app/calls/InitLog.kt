/*
 * Supplies the plain init log text through a lazily called function.
 */
package app.calls

internal object InitLog : () -> Any {
	override fun invoke(): Any {
		return "init"
	}
}
