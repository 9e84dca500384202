/*
 * Consumer for SetCallEventC values that ignores every value it receives.
 */
package app.call7

object NoopLambda : (SetCallEventC) -> Unit {
	override fun invoke(t: SetCallEventC) {
	}
}
