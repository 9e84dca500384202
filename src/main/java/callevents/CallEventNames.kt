/*
 * Supplies the fixed event-name strings for each NotificationMessages slot, with every name
 * sharing the PTV_NORVIVEX_ prefix and each call, microphone, camera and push-to-talk state
 * getting its own constant.
 */
package callevents

import app.call6.NotificationMessages

class CallEventNames : NotificationMessages {

    override fun incomingCall(): String {
        return "PTV_NORVIVEX_INCOMING_CALL"
    }

    override fun callMicOn(): String {
        return "PTV_NORVIVEX_CALL_MIC_ON"
    }

    override fun callStopBusy(): String {
        return "PTV_NORVIVEX_CALL_STOP_BUSY"
    }

    override fun pttOn(): String {
        return "PTV_NORVIVEX_PTT_ON"
    }

    /**
     * Returns an empty string, as unused() does, so the two cannot be told apart by value.
     */
    override fun none(): String {
        return ""
    }

    override fun callStart(): String {
        return "PTV_NORVIVEX_CALL_START"
    }

    override fun callMicOff(): String {
        return "PTV_NORVIVEX_CALL_MIC_OFF"
    }

    override fun unused(): String {
        return ""
    }

    override fun outgoingRinging(): String {
        return "PTV_NORVIVEX_OUTGOING_RINGING"
    }

    override fun callStop(): String {
        return "PTV_NORVIVEX_CALL_STOP"
    }

    override fun callPing(): String {
        return "PTV_NORVIVEX_CALL_PING"
    }

    /**
     * Returns the same name as incomingCall(), and callStopAlt() likewise matches callStop(), so a
     * receiver cannot tell which method produced either string.
     */
    override fun incomingCallAlt(): String {
        return "PTV_NORVIVEX_INCOMING_CALL"
    }

    override fun callMissed(): String {
        return "PTV_NORVIVEX_CALL_MISSED"
    }

    override fun callCameraOn(): String {
        return "PTV_NORVIVEX_CALL_CAMERA_ON"
    }

    override fun callStopAlt(): String {
        return "PTV_NORVIVEX_CALL_STOP"
    }

    override fun callCameraOff(): String {
        return "PTV_NORVIVEX_CALL_CAMERA_OFF"
    }

    override fun pttOff(): String {
        return "PTV_NORVIVEX_PTT_OFF"
    }

}
