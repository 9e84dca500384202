/*
 * Supplies the NotificationMessages texts as fixed constant strings, one per call event. A few
 * members reuse others: incomingCall returns whatever incomingCallRinging returns, and callStopAll
 * returns the same text as callStop. Both empty members return no text.
 */
package app.britebex

import app.call6.NotificationMessages

class CallStatusStrings : NotificationMessages {
    override fun incomingCallRinging() = "PTVM_NORVIVEX_INCOMING_CALL"
    override fun outgoingRinging() = "PTVM_NORVIVEX_OUTGOING_RINGING"
    override fun pttOn() = "PTVM_NORVIVEX_PTT_ON"
    override fun pttOff() = "PTVM_NORVIVEX_PTT_OFF"
    override fun callPing(): String = "PTVM_NORVIVEX_CALL_PING"
    /**
     * Delegates instead of repeating the literal, so the two stay equal if the ringing text
     * changes.
     */
    override fun incomingCall() = incomingCallRinging()
    override fun callStart() = "PTVM_NORVIVEX_CALL_START"
    override fun callCameraOn() = "PTVM_NORVIVEX_CALL_CAMERA_ON"
    override fun callCameraOff() = "PTVM_NORVIVEX_CALL_CAMERA_OFF"
    override fun callMicOn() = "PTVM_NORVIVEX_CALL_MIC_ON"
    override fun callMicOff() = "PTVM_NORVIVEX_CALL_MIC_OFF"
    override fun callStop() = "PTVM_NORVIVEX_CALL_STOP"
    override fun callStopBusy() = "PTVM_NORVIVEX_CALL_STOP_BUSY"
    override fun callMissed() = "PTVM_NORVIVEX_CALL_MISSED"
    override fun emptyPrimary() = ""
    override fun emptySecondary() = ""

    /**
     * Same text as callStop, so a receiver cannot tell a stop-all from a single stop by its string
     * alone.
     */
    override fun callStopAll(): String = "PTVM_NORVIVEX_CALL_STOP"
}
