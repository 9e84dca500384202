/*
 * Returns one constant name string each time it is invoked.
 */
package history.ui

object PrepareOptionsMenuName : () -> String {
	override fun invoke() = "onPrepareOptionsMenu"
}
