/*
 * Relaunches video on the given feature, using the session name and current-user flag that the
 * presenter saved in startCall.
 */
package ptv.call.session

import app.log.AppLogger
import app.call9.PtvCallFeature

class ReconnectAction(private val presenter: PtvCallPresenter) : (PtvCallFeature) -> Unit {
    override fun invoke(feature: PtvCallFeature) {
        AppLogger.verbose(UnbindLaunchLog)
        feature.launchVideo(presenter.sessionName, presenter.isCurrentUser)
    }
}
