package app.britebex

import app.call6.NotificationMessages

class CallStatusStrings : NotificationMessages {
    override val incomingCallRinging = "PTVM_NORVIVEX_INCOMING_CALL"
    override val outgoingRinging = "PTVM_NORVIVEX_OUTGOING_RINGING"
    override val pttOn = "PTVM_NORVIVEX_PTT_ON"
    override val pttOff = "PTVM_NORVIVEX_PTT_OFF"
    override val callPing: String = "PTVM_NORVIVEX_CALL_PING"
    /**
     * Shares the incomingCallRinging key, so both events resolve to the same message.
     */
    override val incomingCall = incomingCallRinging
    override val callStart = "PTVM_NORVIVEX_CALL_START"
    override val callCameraOn = "PTVM_NORVIVEX_CALL_CAMERA_ON"
    override val callCameraOff = "PTVM_NORVIVEX_CALL_CAMERA_OFF"
    override val callMicOn = "PTVM_NORVIVEX_CALL_MIC_ON"
    override val callMicOff = "PTVM_NORVIVEX_CALL_MIC_OFF"
    override val callStop = "PTVM_NORVIVEX_CALL_STOP"
    override val callStopBusy = "PTVM_NORVIVEX_CALL_STOP_BUSY"
    override val callMissed = "PTVM_NORVIVEX_CALL_MISSED"
    override val emptyPrimary = ""
    override val emptySecondary = ""

    /**
     * Same key as callStop, so stopping all calls and stopping one call show one message.
     */
    override val callStopAll: String = "PTVM_NORVIVEX_CALL_STOP"
}
