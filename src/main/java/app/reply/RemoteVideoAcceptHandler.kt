/*
 * Given a RemoteVideoPlugin with an active session, shows the incoming accept dialog through the
 * session's navigator and then passes the request result to the session.
 */
package app.reply

import com.norvivex.flex.features.remote_video_control.RemoteVideoIncomingAcceptDialog
import com.norvivex.flex.service.api.NorvivexApiReceiver
import functions.Consumer
import features.remotevideo.RemoteVideoPlugin

class RemoteVideoAcceptHandler(
    private val requestId: Int, private val isAccepted: Boolean?,
    private val isAudioOnly: Boolean
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        val remoteVideoFeature = o as RemoteVideoPlugin
        val extrasWriter = NorvivexApiReceiver.extrasWriter
        val session =
            remoteVideoFeature.session
        // With no session, no dialog is shown and no result is reported.
        if (session != null) {
            // isAccepted is nullable, and casting null to Boolean throws, so a caller that reaches
            // a live session must supply a value.
            val isAccepted: Boolean = isAccepted as Boolean
            session.navigator().show(RemoteVideoIncomingAcceptDialog::class.java)
            session.applyRequestResult(
                requestId,
                isAudioOnly,
                if (isAccepted) 1 else 2
            )
        }
    }
}
