/*
 * Handles clicks for two screens chosen by kind: finishing a guard tour audio recording and
 * attaching its file, or advancing the sensor check. The recording branch always resets the
 * recorder, pending task and pending file and hides the recording controls, whatever the outcome.
 * The sensor branch stops and records any step still in progress, then bumps the step counter.
 */
package callbacks

import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import app.log.AppLogger
import app.profilestate.onNextClickLabel
import sensorcheck2.SensorCheckFragment
import unnamed.ExceptionFormatter
import unnamed.LogBuilder
import util.makeGone
import util.showToast

/**
 * Serves two screens: kind 0 needs a WelsaFenTodoFragment owner and any other kind a
 * SensorCheckFragment, otherwise the cast throws.
 */
class ClickDispatcher(
    val owner: DialogFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // kind 0 finishes the guard tour audio recording, any other kind advances the sensor check
        when (this.kind) {
            0 -> {
                val it = this.owner as WelsaFenTodoFragment
                try {
                    // A null recorder throws here and lands in the catch below, which logs and
                    // shows the failure toast; the finally block still runs.
                    val recorderData = it.recorder!!
                    try {
                        recorderData.recorder.stop()
                    } finally {
                        // Release runs even if stop throws, so the recorder is freed before the
                        // exception reaches the outer catch.
                        recorderData.recorder.release()
                    }
                    val taskId = it.pendingTaskId
                    val filenameAndUri = it.pendingFile ?: Pair<String?, Uri?>(null, null)
                    val filename = filenameAndUri.first
                    val fileUri = filenameAndUri.second
                    // Unlike the photo path there is no success flag; a missing id, name or URI
                    // shows the audio failure toast instead.
                    if (taskId != null && fileUri != null && filename != null) {
                        it.getViewModel().setTaskAttachment(taskId, fileUri, filename)
                    } else {
                        val context1 = it.context
                        if (context1 != null) {
                            val context2 = context1.applicationContext
                            if (context2 != null) {
                                showToast(context2, R.string.gt_todo_audio_failed, 0)
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.error {
                        val builder = LogBuilder.start("finishAudioRecording: Failed to stop audio capture: ")
                        ExceptionFormatter.format(e, builder)
                    }
                    val context1 = it.context
                    if (context1 != null) {
                        val context2 = context1.applicationContext
                        if (context2 != null) {
                            showToast(context2, R.string.gt_todo_audio_failed, 0)
                        }
                    }
                } finally {
                    // This cleanup runs after success, failure and exceptions alike, so the next
                    // recording starts from empty pending state; binding!! throws if the binding
                    // is null.
                    it.applyOrientationSetting()
                    it.binding!!.groupWelsaFenTodoAudioRecording.makeGone()
                    it.pendingFile = null
                    it.pendingTaskId = null
                    it.recorder = null
                }
            }
            else -> {
                val presenter = (this.owner as SensorCheckFragment).presenter
                if (presenter != null) {
                    AppLogger.verbose(onNextClickLabel)
                    val result = presenter.resultSubject.value
                    // Only a step still in progress is stopped and stored with result code 400
                    // under its step; a finished step keeps its stored result.
                    if (result != null && result.inProgress) {
                        val currentTest = presenter.currentTest
                        if (currentTest != null) {
                            currentTest.stop()
                        }
                        presenter.resultsByStep.put(result.step, TestResult(result.step, 400))
                    }
                    val stepCounter = presenter.stepCounter
                    // The counter advances even when no step was in progress; a subject holding no
                    // value makes the !! throw.
                    stepCounter.onNext(stepCounter.value!! + 1)
                }
            }
        }
    }
}
