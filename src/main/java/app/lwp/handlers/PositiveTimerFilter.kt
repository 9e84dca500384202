/*
 * Returns true only for timer values above zero, so zero and negatives fail the test.
 */
package app.lwp.handlers

object PositiveTimerFilter : (Long) -> Boolean {

    override fun invoke(timer: Long): Boolean =
        timer > 0
}
