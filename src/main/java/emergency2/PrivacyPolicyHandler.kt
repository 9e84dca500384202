/*
 * Serves as both an item action and a hint consumer. perform opens the privacy policy URL in a
 * viewing activity. accept does one of two things, chosen by kind, on the hint it is given.
 */
package emergency2

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norvivex.flex.ctech.R
import app.emergency11.EmergencyController
import app.feature.ItemAction
import functions.Consumer
import home.OpenLinkLabel
import app.log.AppLogger

class PrivacyPolicyHandler(
    private val kind: Int,
) : Consumer<Any>,
    ItemAction,
    io.sentry.util.HintCallbacks.HintConsumer<Any> {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
     */
    override fun perform(context: Context) {
        AppLogger.verbose(OpenLinkLabel)
        val uri = Uri.parse(context.resources.getString(R.string.app_privacy_policy_url))
        context.startActivity(Intent(Intent.ACTION_VIEW)
            .setData(uri)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun accept(hint: Any) {
        // Kind 0 raises an emergency with a cancel dialog, and any other kind takes the else
        // branch. A hint of the wrong type throws ClassCastException.
        when (kind) {
            0 -> (hint as EmergencyController).riseEmergencyWithCancelDialog()
            else -> (hint as io.sentry.hints.SubmissionResultHint).d(true)
        }
    }

    /**
     * There are two shared instances, one for kind 0 and one for kind 1.
     */
    companion object {
        @JvmField
        val sentryHandler: PrivacyPolicyHandler = PrivacyPolicyHandler(0)
        @JvmField
        val sentryFlagHandler = PrivacyPolicyHandler(1)
    }
}
