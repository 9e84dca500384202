/*
 * Action that runs one of three cleanup steps chosen by kind. It casts target to the type that
 * step expects.
 */
package app.beacon3

import app.call7.CallManager2
import app.call7.EndCallHandler
import app.connection2.StopFinallyMessage
import app.disposables.CompositeDisposable
import app.functions.Action
import app.log.AppLogger

class CleanupRunnable(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        // kind selects how target is treated
        when (kind) {
            // With kind 0, target must be a BeaconPlacementViewModel, otherwise the cast throws
            // ClassCastException.
            0 -> {
                (target as BeaconPlacementViewModel).onFinishAction()

            }
            1 -> {
                (target as CallManager2).callSubject.whenEnabled(EndCallHandler)
            }
            else -> {
                // Any kind other than 0 or 1 logs StopFinallyMessage, then clears the disposables.
                AppLogger.verbose(StopFinallyMessage)

                (target as CompositeDisposable).clear()
            }
        }
    }
}
