package features.remotevideo

import android.content.Context
import app.feature.ItemAction
import app.model.User2

internal class CameraStartAction(private val plugin: RemoteVideoPlugin, private val user: User2, private val cameraType: Int) : ItemAction {

    override fun perform(context: Context) {
        plugin.session?.apply {
            // Does nothing when the plugin has no session; the flag is always false here.
            requestRemoteVideo(user.id, cameraType, false)
        }
    }
}
