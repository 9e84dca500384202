/*
 * Logs a failed save through SaveFailureLabel and publishes the save-failed message, whatever the
 * type of the Throwable.
 */
package app.beacon3

import app.log.AppLogger
import com.norvivex.flex.ctech.R
import app.schema.UiMessage

class SaveErrorHandler(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) { val error = (p0 as Throwable)
        AppLogger.debug(SaveFailureLabel(error))
        viewModel.messageSubject.onNext(UiMessage(R.string.beacon_placement_error_save_failed))
    }
}
