/*
 * Subtracts elapsed from the fixed start value; for example, 30 and 12 give 18.
 */
package app.emergency2

internal class RemainingTimeCalculator(private val value: Long): (Long) -> Long {
    override fun invoke(elapsed: Long): Long = value - elapsed
}
