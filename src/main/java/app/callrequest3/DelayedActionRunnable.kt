/*
 * An Action whose effect depends on type. 0 runs CallRequestView.onPriorityTileClick on target.
 * Any other value ends an EmergencyCallTest by disposing its timer, emitting one failing
 * EMERGENCY_CALL TestResult and completing its results stream.
 */
package app.callrequest3

import valviro.checks.EmergencyCallTest
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import functions.Action

class DelayedActionRunnable(
    private val target: Any,
    private val type: Int // 0 = priority click, otherwise finish
) : Action {
    override fun run() {
        when (type) {
            0 -> CallRequestView.onPriorityTileClick(target as CallRequestView)
            else -> {
                val callTest = target as EmergencyCallTest
                callTest.timer?.dispose()
                // The result has to be emitted before onComplete, because Rx delivers nothing
                // after completion.
                callTest.results.onNext(TestResult(SensorCheckStep.EMERGENCY_CALL, false, 3200, 360, ""))
                callTest.results.onComplete()
            }
        }
    }
}
