/*
 * Action holding a room name and user id; on a MenuHost it casts the host to VideoCallFeatureApi
 * and calls joinSession with them.
 */
package videocall

import app.feature.MenuHost

class JoinCallAction(
    private val presenter: VideoCallPresenter,
    private val roomName: String,
    private val userId: Int
) : (MenuHost) -> Unit {
    override fun invoke(host: MenuHost) {
        with(presenter) {
            host.asVideoCallFeature().joinSession(roomName, userId)
        }
    }
}
