/*
 * Action that calls hangUp on the given host, seen as a VideoCallFeatureApi.
 */
package videocall

import app.feature.MenuHost

class CallStartAction(
    private val presenter: VideoCallPresenter
) : (MenuHost) -> Unit {
    override fun invoke(feature: MenuHost) {
        // asVideoCallFeature is a member extension of the presenter, so it is reachable only
        // inside this scope.
        with(presenter) {
            feature.asVideoCallFeature().hangUp()
        }
    }
}
