/*
 * Picks the delay step before an emergency proceeds. If active is true, it emits 200 immediately.
 * Otherwise it loads the countdown with a message and the delay, then waits for the first progress
 * value.
 */
package app.emergency2

import app.log.AppLogger
import com.norvivex.flex.ctech.R
import mp.Observable

class EmergencyDelayFunction(
    private val controller: EmergencyManager,
    private val delayMillis: Long
) : (Boolean) -> Observable<*> {

    private val messageResId = R.string.emergency_delay_message

    override fun invoke(active: Boolean): Observable<*> {
        AppLogger.verbose(TimerStartedLog(active))

        if (active) {
            return Observable.just(200)
        }

        // Throws if the manager has no countdownTimer, so that timer must exist before the
        // function is called with false; elapsedSeconds receives the string resource id, not a
        // count.
        val countdown = controller.countdownTimer!!
        countdown.elapsedSeconds.onNext(messageResId)
        countdown.countdownSeconds.onNext(delayMillis)
        return controller.countdownTimer!!.progressSubject.take(1)
    }
}
