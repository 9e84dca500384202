/*
 * Returns the stored start time minus the argument converted to Long; for example, 100 minus 40
 * gives 60.
 */
package app.lwp.handlers

internal class DurationSubtract(private val startTime: Long) : Function1<Number, Long> {
    override fun invoke(o: Number): Long = startTime - o.toLong()
}
