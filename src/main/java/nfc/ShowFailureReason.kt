/*
 * Turns a tag read error into its localized message, logs it as an error and shows it through the
 * view model's call controls.
 */
package nfc

import app.core.TagTextReader
import app.log.AppLogger
import com.norvivex.flex.features.nfc.NfcActivity

class ShowFailureReason(private val activity: NfcActivity) :
    Function1<TagTextReader.ReadError, Unit> {
    override fun invoke(error: TagTextReader.ReadError) {
        val errorMessage = activity.getString(error.messageRes)

        AppLogger.error(FailureLog(errorMessage))

        activity.viewModel.value.facade.showMessage(errorMessage)
    }
}
