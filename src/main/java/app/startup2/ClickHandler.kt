/*
 * Handles clicks for two fragment screens chosen by kind: kind 0 forwards the server, login and
 * password fields to the credentials listener, and any other kind ends a sensor check, marks
 * unfinished steps as failed and submits the outcome. The casts of owner and its activity throw
 * ClassCastException if kind does not match the fragment type.
 */
package app.startup2

import android.view.View
import valviro.checks.SensorCheck
import app.log.AppLogger
import app.profilestate.logErrorHandler
import app.profilestate.logSuccessResponse
import app.profilestate.onFinishLabel
import app.profilestate.retryOnErrorFunction
import app.profilestate.submitResultFunction
import com.google.gson.GsonBuilder
import com.norvivex.flex.app.main.view.CredentialsInputFragment
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import sensorcheck2.SensorResultFragment
import java.util.TreeMap

class ClickHandler(private val owner: BaseSessionFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as CredentialsInputFragment
                // binding!! requires the fragment's view binding to exist; a field with null text
                // is passed on as null.
                fragment.credentialsListener?.onCredentials(
                    fragment.binding!!.serverInput.text?.toString(),
                    fragment.binding!!.loginInput.text?.toString(),
                    fragment.binding!!.passwordInput.text?.toString()
                )
            }

            else -> {
                ((owner as SensorResultFragment).requireActivity() as SensorCheckActivity).sensorListener?.also {
                    it.checkingSubject.onNext(false)
                    (it.viewState.activityView as SensorCheckActivity?)?.finish()
                    AppLogger.verbose(onFinishLabel)
                    val steps = it.steps.map(SensorCheck::getStep2).toMutableList()
                    // Steps from the current counter to the end never ran, so each gets error code
                    // 400; for example, counter 3 with 5 steps marks steps 3 and 4.
                    // stepCounter.value!! throws if no count was emitted.
                    for (i in it.stepCounter.value!!.toInt() until steps.size) {
                        steps[i].apply {
                            it.resultsByStep[this] = TestResult(this, 400)
                        }
                    }

                    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").create()

                    // success ends true only if every result has code -1; the loop stops at the
                    // first other code, and an empty map leaves it false.
                    var success = false
                    for (result in it.resultsByStep.values) {
                        success = result.errorCode == -1
                        if (!success) {
                            break
                        }
                    }

                    // Only failing results are serialized, ordered by the step comparator rather
                    // than by map order.
                    val errorsOnly = TreeMap<SensorCheckStep, TestResult>(SensorCheckStep.Comparator())
                    for (result in it.resultsByStep.values) {
                        if (result.errorCode != -1) {
                            errorsOnly[result.step] = result
                        }
                    }

                    val json = gson.toJson(errorsOnly)
                    // take(1) uses only the first manager emission; the subscription's disposable
                    // is handed to setDisposer.
                    it.managerObservable
                        .take(1L)
                        .flatMap(submitResultFunction(success, json))
                        .retryWhen(retryOnErrorFunction)
                        .subscribe(
                            logSuccessResponse,
                            logErrorHandler
                        )
                        .apply(it::setDisposer)
                }
            }
        }
    }
}
