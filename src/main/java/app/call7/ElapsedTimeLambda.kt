/*
 * Returns base minus elapsed; for example, base 30 and elapsed 12 give 18.
 */
package app.call7

class ElapsedTimeLambda(
	private val base: Long
) : (Long) -> Long {
	override fun invoke(elapsed: Long): Long = base - elapsed
}
