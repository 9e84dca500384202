/*
 * Drops the sentinel -1, which ResetIndexHandler pushes; all other ints pass.
 */
package app.call.state

object NotMinusOneFilter : (Int) -> Boolean {
	override fun invoke(it: Int) = it != -1
}
