/*
 * Supplies a fixed method-name string on every call.
 */
package app.noop

object InvalidateOptionsMenuName : () -> String {
	override fun invoke(): String = "invalidateOptionsMenu"
}
