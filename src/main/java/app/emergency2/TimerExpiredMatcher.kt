/*
 * Matches exactly the stop values stopTimer publishes: 0, -1 and -2. The value -1 is also the
 * initial value of timerValue.
 */
package app.emergency2

internal object TimerExpiredMatcher: (Long) -> Boolean {
    override fun invoke(time: Long): Boolean {
        return ((time == -1L) || time == 0L || (time == -2L))
    }
}
