/*
 * Action for a MenuHost that ignores the host and reports the stored user's id, name and flag to
 * view.onUserLeft.
 */
package videocall

import app.feature.MenuHost
import app.model.User2

class CallLeftNotifier(
    private val view: VideoCallView,
    private val user: User2,
    private val isVideo: Boolean
) : (MenuHost) -> Unit {
    override fun invoke(feature: MenuHost) {
        view.onUserLeft(user.id, user.name, isVideo)
    }
}
