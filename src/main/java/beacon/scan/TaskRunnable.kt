/*
 * Runs one of two deferred actions chosen by kind, casting target to match; a target of the wrong
 * type for its kind throws ClassCastException when run.
 */
package beacon.scan

import app.callrequest3.CallRequestView
import app.log.AppLogger
import qp.Action

class TaskRunnable(val target: Any, val kind: Int) : Action {
  override public fun run() {
    // kind 0 stops the proximity scan; any other kind steps the call request view back
    when (kind) {
      0 -> {
        val scanner = target as ProximityScanner
        AppLogger.verbose(FinishScanMessage)
        val subscription = scanner.scanSubscription
        // Runs only with a live subscription, so a repeated run does nothing. The steps are
        // dispose, stop scanning, clear the listener, then disconnect.
        if (subscription != null && !subscription.isDisposed()) {
          scanner.scanSubscription?.dispose()
          scanner.proximityManagerValue.stopScanning()
          scanner.proximityManagerValue.setBeaconListener(null)
          scanner.proximityManagerValue.disconnect()
        }
      }
      else -> {
        val view = target as CallRequestView
        view.binding.contentContainer.showPrevious()
      }
    }
  }
}
