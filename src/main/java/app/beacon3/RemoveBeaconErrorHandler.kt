/*
 * Logs a failed beacon removal through RemoveBeaconFailureLabel and publishes the remove-failed
 * message; the Throwable's type never changes which message is sent.
 */
package app.beacon3

import app.log.AppLogger
import com.norvivex.flex.ctech.R
import app.schema.UiMessage

class RemoveBeaconErrorHandler(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) { val error = (p0 as Throwable)
        AppLogger.debug(RemoveBeaconFailureLabel(error))
        viewModel.messageSubject.onNext(UiMessage(R.string.beacon_placement_error_remove_failed))
    }
}
