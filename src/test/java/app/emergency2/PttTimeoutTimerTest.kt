package app.emergency2

import android.app.Application
import app.ui.base.SchedulerProvider
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The emergency PTT timeout: commands to the timer, remaining seconds, and the stop reasons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PttTimeoutTimerTest {

    private val scheduler = TestScheduler()
    private val schedulers = object : SchedulerProvider {
        override fun mainThread() = scheduler
        override fun computation2() = scheduler
        override fun io2() = scheduler
    }
    private var maxSeconds = 3L
    private val timer = PttTimeoutTimer(schedulers, { maxSeconds }, { false })
    private val reasons = ArrayList<PttTimeoutTimer.StopReason>()

    // The wiring EmergencyManager.initialize and onPttTimeoutComplete give the timer.
    private fun wire() {
        timer.stateSubject.switchMap { MakePttTimeout(timer)(it) }.subscribe()
        timer.timerValue.filter { TimerExpiredMatcher(it) }.doOnNext { UpdatePttTimeoutComplete(timer)(it) }
            .map { MapPttTimeoutState(it) }.subscribe { reasons.add(it) }
    }

    @Test
    fun startCountsTheRemainingSecondsDownToComplete() {
        wire()
        val ticks = ArrayList<Long>()
        timer.timerValue.filter { IsTimerNonNegative(it) }.subscribe { ticks.add(it) }
        timer.stateSubject.onNext(PttTimeoutTimer.TimerState.START)
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)
        assertEquals(listOf(3L, 2L, 1L, 0L), ticks)
        assertEquals(PttTimeoutTimer.StopReason.COMPLETE, reasons.last())
        assertEquals(true, timer.pttPressed)
    }

    @Test
    fun noConfiguredTimeoutOrAnInactiveChannelNeverCompletes() {
        maxSeconds = -1L
        wire()
        timer.stateSubject.onNext(PttTimeoutTimer.TimerState.START)
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(PttTimeoutTimer.StopReason.DEFAULT, reasons.last())
        maxSeconds = 5L
        timer.setActive(true)
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        timer.setActive(false)
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS)
        // stopped without PTT pressed: cancelled, and the countdown no longer runs
        assertEquals(PttTimeoutTimer.StopReason.CANCELED, reasons.last())
        assertEquals(-2L, timer.timerValue.value)
    }
}
