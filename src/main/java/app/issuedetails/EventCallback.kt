/*
 * Routes three unrelated callbacks through one untyped owner, cast differently in each method:
 * clearing a selection mode needs an IssueDetailsFragment2, accept needs a
 * PeriodicCheckController, and an emergency event needs a FallTest, so the owner passed in must
 * match the interface the caller uses.
 */
package app.issuedetails

import app.lifecycle.EmergencyEventListener
import app.valviro.PeriodicCheckController
import app.reactive.Consumer
import app.reactive.EmergencyEventObserver
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import app.feature.SelectionActionMode
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import valviro.checks.FallTest

class EventCallback(val owner: Any) : SelectionActionMode.OnClearListener, Consumer<Any?>, EmergencyEventListener,
    EmergencyEventObserver {

    override fun onCleared() {
        val fragment = owner as IssueDetailsFragment2
        // Back is pressed only while the fragment is attached.
        if (fragment.isAdded) {
            fragment.activity?.onBackPressed()
        }
    }

    override fun accept(t: Any?) {
        val controller = owner as PeriodicCheckController
        controller.eventListener.onEmergencyEvent(EmergencyEventType.PERIODIC_CHECK)
    }

    override fun onEmergencyEvent(type: EmergencyEventType?) {
        val test = owner as FallTest
        // The event type is ignored; a FALL result with -1 is emitted and then the stream
        // completes.
        test.results.onNext(TestResult(SensorCheckStep.FALL, -1))
        test.results.onComplete()
    }
}
