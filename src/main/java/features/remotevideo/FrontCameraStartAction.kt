package features.remotevideo

import android.content.Context
import app.feature.ItemAction
import app.model.User2

internal class FrontCameraStartAction(private val plugin: RemoteVideoPlugin, private val user: User2) : ItemAction {

    override fun perform(context: Context) {
        plugin.session?.apply {
            // Same request as CameraStartAction, but with fixed type 2 and the flag true. It does
            // nothing without a session.
            requestRemoteVideo(user.id, 2, true)
        }
    }
}
