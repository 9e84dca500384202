/*
 * Sends the peer a camera-on or camera-off command, chosen by the event's enabled flag, and sends
 * nothing when the owner has no sender.
 */
package app.calls

import app.model.User2

class CameraStateSender(
    private val owner: ResumeObserver,
    private val peer: User2,
) : (CallEventSink.EventMuteRequest) -> Unit {
    override fun invoke(event: CallEventSink.EventMuteRequest) {
        val sender = owner.sender

        sender?.sendCommand(peer, if (event.enabled) "VIDEO_NORVIVEX_CALL_CAMERA_ON" else "VIDEO_NORVIVEX_CALL_CAMERA_OFF", ByteArray(0))
    }
}
