/*
 * Sends the peer a mic-on or mic-off command, chosen by the event's enabled flag, and sends
 * nothing when the manager has no sender.
 */
package app.calls

import app.model.User2

class MicStateSender(
    private val manager: ResumeObserver,
    private val peer: User2,
) : (CallEventSink.EventVideoRequest) -> Unit {
    override fun invoke(event: CallEventSink.EventVideoRequest) {
        val sender = manager.sender

        sender?.sendCommand(peer, if (event.enabled) "VIDEO_NORVIVEX_CALL_MIC_ON" else "VIDEO_NORVIVEX_CALL_MIC_OFF", ByteArray(0))
    }
}
