/*
 * Keeps a push-to-talk timeout countdown as reactive subjects: stateSubject carries lifecycle
 * states, starting at FINISH; timerEvents signals stops; timerValue publishes values, starting at
 * -1. setActive either requests a RESTART state or stops the timer as not completed.
 */
package app.emergency2

import app.log.AppLogger
import app.ui.base.SchedulerProvider
import reactive.BehaviorSubject
import reactive.Subject

class PttTimeoutTimer(val schedulerProvider: SchedulerProvider,
    val timeSupplier: () -> Long,
    private val isDeferred: () -> Boolean) {

    val timerEvents = Subject<Long>()

    val timerValue = BehaviorSubject.createDefault(-1L)
    val stateSubject = BehaviorSubject.createDefault(TimerState.FINISH)

    var startTime = -1L

    @Volatile
    var pttPressed: Boolean = false

    /**
     * Publishes before clearing pttPressed, so the value reflects the run just ended; for example,
     * a completed run with no press still yields -2.
     */
    fun stopTimer(completed: Boolean) {
        AppLogger.v(StopTimerLog)
        timerEvents.onNext(-1L)
        // Stop value: 0 or -1 when PTT was pressed, -2 otherwise
        if (pttPressed) {
            if (completed) {
                timerValue.onNext(0L)
            } else {
                timerValue.onNext(-1L)
            }
        } else {
            timerValue.onNext(-2L)
        }
        pttPressed = false
    }

    enum class TimerState {
        START, RESTART, FINISH, COMPLETED, CANCELED
    }

    /** The countdown runs again from the start while active and stops as cancelled otherwise. */
    fun setActive(active: Boolean) {
        if (active) stateSubject.onNext(TimerState.RESTART) else stopTimer(false)
    }

    enum class StopReason {
        CANCELED, DEFAULT, COMPLETE
    }
}
