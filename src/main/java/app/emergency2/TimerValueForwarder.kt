/*
 * Republishes each value it receives on the timer's timerValue subject.
 */
package app.emergency2

internal class TimerValueForwarder(private val timer: PttTimeoutTimer): (Long) -> Unit {
    override fun invoke(timerValue: Long) {
        timer.timerValue.onNext(timerValue)
    }
}
