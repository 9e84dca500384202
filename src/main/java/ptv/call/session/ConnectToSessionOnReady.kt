/*
 * Once a PtvCallFeature is available, reads the session name from the activity's intent and asks
 * the presenter to configure capture for it.
 */
package ptv.call.session

import app.log.AppLogger
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import app.call9.PtvCallFeature

class ConnectToSessionOnReady(
    private val presenter: PtvCallPresenter,
    private val activity: TTPtvActivity
) : (PtvCallFeature) -> Unit {
    override fun invoke(feature: PtvCallFeature) {
        AppLogger.verbose(SetupVideoCallLog)
        // The !! throws if the intent has no SESSION_NAME extra.
        val sessionName = activity.intent.getStringExtra("SESSION_NAME")!!
        presenter.connectToSession(sessionName, activity)
    }
}
