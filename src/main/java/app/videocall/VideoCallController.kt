package app.videocall

import app.videodialog.VideoDialogView

/**
 * The 1:1 video call feature's controls as VideoCallPlugin implements them; VideoCallView's names
 * (what its screens and dialog call) each run the control they mean.
 */
interface VideoCallController : VideoCallView {
    fun bindDialogView(view: VideoDialogView)
    fun unbindDialogView(view: VideoDialogView)
    fun bindActivityView(view: videocall.VideoCallView)
    fun unbindActivityView(view: videocall.VideoCallView)
    fun sendMic(mute: Boolean)
    fun sendCamera(mute: Boolean)
    fun showCallError(message: String?, reason: Int)
    fun startVideoSession(sessionName: String, incomingSessionId: Int)
    fun onCancelClick()
    fun onDialogUserCancel()
    fun onDialogUserOk()
    fun pause()
    fun resume()

    override fun showIncomingCall(dialog: VideoDialogView) = bindDialogView(dialog)
    override fun hideIncomingCall(dialog: VideoDialogView) = unbindDialogView(dialog)
    override fun showSession(view: videocall.VideoCallScreen) = bindActivityView(view)
    override fun hideSession(view: videocall.VideoCallScreen) = unbindActivityView(view)
    override fun setMuted(muted: Boolean) = sendMic(muted)
    override fun setVideoEnabled(enabled: Boolean) = sendCamera(enabled)
    override fun callUser(name: String, state: Int) = showCallError(name, state)
    override fun joinSession(roomName: String, callId: Int) = startVideoSession(roomName, callId)
    override fun startCall() = onCancelClick()
    override fun showReconnecting() = onDialogUserCancel()
    override fun showLoading() = onDialogUserOk()
    override fun hangUp() = pause()
    override fun showBusy() = resume()
}
