package features.remotevideo

import com.norvivex.flex.features.remote_video_control.RemoteVideoIncomingAcceptDialog

/**
 * The accept dialog's answer handed to the plugin's session: the asker, the "always" check and the
 * dialog's response code (1 yes, 2 no, 3 timeout). Nothing is sent without a session.
 */
class CallDataRepository(
    private val dialog: RemoteVideoIncomingAcceptDialog,
    private val alwaysAccept: Boolean
) : (RemoteVideoPlugin) -> Unit {
    override fun invoke(plugin: RemoteVideoPlugin) {
        plugin.session?.applyRequestResult(dialog.userId, alwaysAccept, dialog.responseCode)
    }
}
