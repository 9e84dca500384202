package app.call6

/**
 * Notification types a call kind (FDX, PTV, PTVM) sends and receives over the server. A kind that
 * has no such message answers "".
 */
interface NotificationMessages {
    fun incomingCall(): String
    fun outgoingRinging(): String
    fun pttOn(): String
    fun pttOff(): String
    fun callPing(): String
    fun callStart(): String
    fun callStop(): String
    fun callStopBusy(): String
    fun callMissed(): String

    fun incomingCallDirect(): String = ""
    fun incomingCallAlt(): String = ""
    fun incomingCallRinging(): String = ""
    fun callPong(): String = ""
    fun ringingStop(): String = ""
    fun callStopRing(): String = ""
    fun callStopAlt(): String = ""
    fun callStopAll(): String = ""
    fun callMicOn(): String = ""
    fun callMicOff(): String = ""
    fun callCameraOn(): String = ""
    fun callCameraOff(): String = ""
    fun none(): String = ""
    fun unused(): String = ""
    fun none1(): String = ""
    fun none2(): String = ""
    fun none3(): String = ""
    fun none4(): String = ""
    fun emptyPrimary(): String = ""
    fun emptySecondary(): String = ""
}
