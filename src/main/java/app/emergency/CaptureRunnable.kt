/*
 * Runs one of two actions chosen by kind when RxJava invokes it as an Action. Kind 0 treats the
 * target as an EmergencyPresenter and closes its emergency dialog; the presenter passes this as
 * the doOnTerminate step of the progress-tick stream. Any other kind treats the target as a
 * SelfPositionTracker and updates its status and position subscription based on the exception's
 * type.
 */
package app.emergency

import app.indoor.position.SelfPositionTracker
import app.indoor.position.StopSelfUpdatesLog
import app.log.AppLogger
import app.positioning.NoSignalException
import app.positioning.PermissionDeniedException
import app.positioning.ServiceUnavailableException
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import io.reactivex.functions.Action

class CaptureRunnable(val kind:Int, val target: Any):Action {
    @Override
    override fun run() {
        // The cast below must match kind: kind 0 needs an EmergencyPresenter, any other value
        // needs a SelfPositionTracker, or run throws ClassCastException.
        when(kind) {
            0->{
                (target as EmergencyPresenter).navigator.close(EmergencyDialog::class.java)
            }
            else->{
                val tracker = target as SelfPositionTracker
                val exception:Any = ServiceUnavailableException()
                if(exception is PermissionDeniedException) {
                    AppLogger.warning(SelfPositionTracker.Companion.UpdateUnlocatedLog)
                    tracker.resolvingStatusOk = false
                } else if (exception is NoSignalException) {
                    AppLogger.verbose(SelfPositionTracker.Companion.UpdateNotTrainedLog)
                    tracker.resolvingStatusOk = false
                    AppLogger.warning(StopSelfUpdatesLog(tracker))
                    tracker.resolvingStatusOk = false
                    // Disposes the tracker's position subscription only when one exists; the field
                    // is left set after disposal.
                    if (tracker.positionDisposable != null) {
                        tracker.positionDisposable!!.dispose()
                    }
                }
            }
        }
    }
}
