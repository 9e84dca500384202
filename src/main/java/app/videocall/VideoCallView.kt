/*
 * Declares the screen operations for a video call. VideoCallPresenter casts the feature host to
 * this type and calls callUser with the user's name and a state value.
 */
package app.videocall

import app.feature.ItemHost
import app.videodialog.TtVideoDialogView

interface VideoCallView : ItemHost {
    fun startCall()

    fun hangUp()

    fun setMuted(muted: Boolean)

    fun setVideoEnabled(enabled: Boolean)

    fun callUser(name: String, state: Int)

    fun showSession(view: videocall.VideoCallScreen)

    fun hideSession(view: videocall.VideoCallScreen)

    fun joinSession(roomName: String, callId: Int)

    fun showLoading()

    fun showReconnecting()

    fun showIncomingCall(dialog: TtVideoDialogView)

    fun hideIncomingCall(dialog: TtVideoDialogView)

    fun showBusy()
}
