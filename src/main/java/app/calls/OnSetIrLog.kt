/*
 * Supplies fixed log text for a state's onSet when the logger calls it.
 */
package app.calls

internal object OnSetIrLog : () -> Any {
	override fun invoke(): Any {
		return "IR onSet"
	}
}
