/*
 * Tests whether a remaining time is zero or more; 0 gives true and -1 gives false.
 */
package app.emergency2

internal object IsTimerNonNegative : (Long) -> Boolean {

  override fun invoke(remaining: Long) = remaining >= 0L
}
