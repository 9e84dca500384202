/*
 * Emits a progress TestResult on each tick of a fixed-rate timer until the tick index passes
 * remainingTicks or the timer is disposed. test() publishes this object through the companion
 * instance, starts the timer and returns results. stop(), and the Runnable from cleanup(), dispose
 * the timer, which runs CallbackAction kind 0 to clear instance and zero remainingTicks.
 */
package valviro.checks

import android.content.Context
import app.adapters.ConsumerAdapter
import app.callrequest3.DelayedActionRunnable
import beacon.scan.LambdaAdapter
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import lq.b_2
import mp.Observable
import app.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Emergency call test: emits progress ticks until the countdown ends.
 * Never fails.
 */
class EmergencyCallTest(context: Context) : SensorCheck {

    private val tickMillis = 15
    private val totalTicks = 360
    var remainingTicks: AtomicInteger = AtomicInteger(totalTicks)
    var timer: Disposable? = null
    @Volatile private var elapsedSeconds: Int = 0
    val results: b_2<TestResult> = b_2()

    override fun test(): Observable<TestResult> {
        instance = this
        // Integer arithmetic gives the period: 1000 / 360 = 2, times 15 = 30 ms. Tick indices
        // start at 0 and pass while they are at most remainingTicks. Zeroing it on dispose stops
        // every later index, and test() does not restore it.
        timer = Observable.interval(
                (1000 / totalTicks * tickMillis).toLong(), TimeUnit.MILLISECONDS)
                .takeWhile(LambdaAdapter({ (it as Long) <= remainingTicks.get() }, 20))
                .doOnComplete(DelayedActionRunnable(this, 1))
                .doOnDispose(CallbackAction(this, 0))
                .subscribe(ConsumerAdapter({ time: Long ->
                    elapsedSeconds = time.toInt()
                    // Runs on the timer's thread, which is why elapsedSeconds, holding the latest
                    // tick index, is volatile.
                    results.onNext(
                            TestResult(step, true, 32000, time.toInt(), ""))
                } as (Any?) -> Any?, 14))
        return results
    }

    override fun cleanup(): Runnable? = Runnable { stop() }

    override val step = SensorCheckStep.EMERGENCY_CALL

    override fun stop() {
        timer?.dispose()
    }

    companion object {
        @Volatile
        var instance: EmergencyCallTest? = null
    }

}
