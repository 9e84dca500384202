/*
 * Turns a failed beacon import into a user message by logging the error through ImportFailureLabel
 * and publishing one of three string resources on the view model's messageSubject.
 */
package app.beacon3

import app.log.AppLogger
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.beacon_placement.domain.model.ImportBeaconException
import app.schema.UiMessage

class ImportErrorMapper(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) { val error = (p0 as Throwable)
        AppLogger.debug(ImportFailureLabel(error))
        // FileNotFound and InvalidFile each get their own text; any other Throwable falls back to
        // the unknown-error message.
        val message = when (error) {
            is ImportBeaconException.FileNotFound ->
                UiMessage(R.string.beacon_placement_pre_deployment_import_error_file_not_found)
            is ImportBeaconException.InvalidFile ->
                UiMessage(R.string.beacon_placement_pre_deployment_import_error_invalid_file)
            else ->
                UiMessage(R.string.beacon_placement_pre_deployment_import_error_unknown)
        }
        viewModel.messageSubject.onNext(message)
    }
}
