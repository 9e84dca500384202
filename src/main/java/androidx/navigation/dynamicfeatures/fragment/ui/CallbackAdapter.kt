/*
 * Adapts one object to five callback interfaces, and each handler casts [target] to a different
 * type. An instance therefore works only for the callback that matches the type it was built with;
 * any other call throws ClassCastException. The handlers keep no state of their own and act only
 * through the target.
 */
package androidx.navigation.dynamicfeatures.fragment.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import channelfilter.ChannelFilterFragment
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.features.beacon_placement.domain.model.ScanFailedException.ScanningTooFast
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import app.lifecycle.EmergencyEventListener
import io.sentry.hints.EnqueableHint
import io.sentry.SentryLevel
import app.log.AppLogger
import beacon.scan.ProximityScanner
import beacon.scan.StartScanErrorMessage
import beacon.scan.StartScanMessage
import valviro.checks.DradaVoTest
import tasks.Task

/**
 * Callback bound to [target]; each method casts it to the type it serves.
 */
class CallbackAdapter(val target: Any) : ActivityResultCallback<ActivityResult>, Task, SearchView.OnCloseListener,
    EmergencyEventListener, io.sentry.util.HintCallbacks.HintConsumer<EnqueableHint> {
    override fun onActivityResult(result: ActivityResult) {
        // Only a result code of 0 (Activity.RESULT_CANCELED) reaches the fragment; every other
        // code is ignored.
        if (result.resultCode == 0) {
            (target as AbstractProgressFragment).s2()
        }
    }

    override fun onClose(): Boolean {
        with(target as ChannelFilterFragment) {
            searchViewActive = false
            toggleSearchDecorationVisibility()
        }
        // Returning false lets SearchView run its default close handling after the flag is
        // cleared.
        return false
    }

    override fun run() {
        with(target as ProximityScanner) {
            AppLogger.verbose(StartScanMessage)
            try {
                proximityManagerValue.startScanning()
            } catch (e: IllegalArgumentException) {
                AppLogger.verbose(StartScanErrorMessage(e))
                throw ScanningTooFast
            }
        }
    }

    override fun onEmergencyEvent(type: EmergencyEventType) {
        with(target as DradaVoTest) {
            // The event type is ignored, so every emergency event records MAN_DOWN with -1. onNext
            // comes before onComplete so that the result is delivered before the stream ends.
            results.onNext(TestResult(SensorCheckStep.MAN_DOWN, -1))
            results.onComplete()
        }
    }

    override fun accept(hint: EnqueableHint) {
        with(target as io.sentry.transport.b_2) {
            hint.a()
            c.logger.c(SentryLevel.DEBUG, "Envelope enqueued")
        }
    }
}
