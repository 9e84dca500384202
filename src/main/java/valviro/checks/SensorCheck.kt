package valviro.checks

import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import mp.Observable

/**
 * One device check. test emits its results, and stop releases what test started.
 */
interface SensorCheck {

    fun test(): Observable<TestResult>

    fun cleanup(): Runnable?

    val step: SensorCheckStep

    /** The step under the name the step lists and comparators read it by. */
    fun getStep2(): SensorCheckStep = step

    fun stop()

}
