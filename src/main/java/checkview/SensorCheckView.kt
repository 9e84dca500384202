package checkview

import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult

/** The sensor-check fragment as its presenter drives it: the running step and each result. */
interface SensorCheckView {
    /** stepIndex counts from 1; buttonAction is the step's own action (null when it has none). */
    fun showStep(step: SensorCheckStep, stepIndex: Int, buttonAction: Runnable?)

    fun showResult(result: TestResult)
}
