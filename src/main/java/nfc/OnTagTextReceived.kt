package nfc

import app.feature.FeatureHelper
import app.log.AppLogger
import com.norvivex.flex.features.nfc.NfcActivity

class OnTagTextReceived(private val activity: NfcActivity) : Function1<String, Unit> {
    override fun invoke(tagText: String) {
        AppLogger.error(SuccessLog(tagText))
        // Features waiting for tags (task manager, guard tour) get the text too.
        FeatureHelper(NfcListenerHost::class.java).whenEnabled { it.dispatch(tagText) }

        activity.viewModel.value.facade.showCaller(tagText)

        // Closes the screen once the caller is shown; a failed read leaves it open.
        activity.finish()
    }
}
