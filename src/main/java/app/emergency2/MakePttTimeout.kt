/*
 * Turns each PTT timeout timer state into an Observable of timeout values, where -1 means no timer
 * and 0 means completed. START and RESTART read the configured time and then either emit a single
 * marker or run a per-second countdown, while the other states emit a marker directly.
 */
package app.emergency2

import app.log.AppLogger
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

internal class MakePttTimeout(private val pttTimeout: PttTimeoutTimer)
    : (PttTimeoutTimer.TimerState) -> Observable<Long> {

  override fun invoke(event: PttTimeoutTimer.TimerState): Observable<Long> {

    // startTime is reloaded from the supplier on every state, including COMPLETED, CANCELED and
    // FINISH.
    pttTimeout.startTime = pttTimeout.timeSupplier().toLong()
    AppLogger.verbose(LogPttTimeoutConfigUpdate(pttTimeout, event))

    val observable = when (event) {
      PttTimeoutTimer.TimerState.START, PttTimeoutTimer.TimerState.RESTART -> {
        val timer = pttTimeout.startTime
        AppLogger.verbose(MakeTimerLog(timer))

        // A configured -1 means no timeout and 0 means the timeout has already completed; any
        // other value starts a countdown.
        when (timer) {
          -1L -> justNotSet()
          0L -> justCompleted()
          else -> startTimerObservable(timer)
        }
      }

      PttTimeoutTimer.TimerState.COMPLETED -> justCompleted()
      PttTimeoutTimer.TimerState.CANCELED, PttTimeoutTimer.TimerState.FINISH -> justNotSet()
    }

    return observable
  }

  private fun justNotSet(): Observable<Long> {
    return Observable.just(-1L)
  }

  private fun justCompleted(): Observable<Long> {
    return Observable.just(0L)
  }

  // Emits the remaining seconds once per second until the timer ends or a new timer event arrives
  private fun startTimerObservable(timer: Long): Observable<Long> {
    // Ticks 0..timer on the computation scheduler, the first at once, so timer=3 gives 4 ticks
    // spread over 3 seconds.
    val intervals = Observable.intervalRange(
        0L, timer + 1,
        0L, 1L, TimeUnit.SECONDS,
        pttTimeout.schedulerProvider.computation()
    )

    val yellowDangerMapping = intervals.map(RemainingTimeCalculator(timer))
    // The countdown ends as soon as timerEvents emits, so a newer timer state replaces the running
    // one.
    val takeTimerEnded = yellowDangerMapping.takeUntil(pttTimeout.timerEvents)
    return takeTimerEnded.doOnNext(TimerValueForwarder(pttTimeout))
  }
}
