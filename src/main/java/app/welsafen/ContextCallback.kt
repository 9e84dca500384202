package app.welsafen

import android.content.Context
import app.feature.ItemAction
import app.model.User2
import features.remotevideo.RemoteVideoPlugin

/**
 * The remote video plugin's back camera entry (kind 2, its only kind): asks the user to start
 * sending the back camera (type 1). Does nothing without a session.
 */
internal class ContextCallback(private val plugin: RemoteVideoPlugin, private val user: User2, private val kind: Int) : ItemAction {
    override fun perform(context: Context) {
        plugin.session?.requestRemoteVideo(user.id, 1, true)
    }
}
