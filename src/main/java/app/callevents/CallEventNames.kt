/*
 * Supplies the fixed event-name strings of the NotificationMessages contract. Each override takes
 * no arguments, keeps no state and returns one constant, so call order never matters. Every
 * non-empty name shares one common prefix and ends in an upper-case, underscore-separated form of
 * its method's name; for example, callStopRing ends in CALL_STOP_RING.
 */
package app.callevents

import app.call6.NotificationMessages

class CallEventNames : NotificationMessages {
    override fun incomingCallDirect(): String{
        return "FDX_NORVIVEX_INCOMING_CALL_DIRECT"
    }

    /**
     * none1, like none2, none3 and none4, returns an empty string instead of an event name, so
     * these four cannot be told apart by their result.
     */
    override fun none1(): String{
        return ""
    }

    override fun callStopBusy(): String{
        return "FDX_NORVIVEX_CALL_STOP_BUSY"
    }

    override fun pttOn(): String{
        return "FDX_NORVIVEX_PTT_ON"
    }

    override fun callPong(): String{
        return "FDX_NORVIVEX_CALL_PONG"
    }

    override fun callStart(): String{
        return "FDX_NORVIVEX_CALL_START"
    }

    override fun none2(): String{
        return ""
    }

    override fun ringingStop(): String{
        return "FDX_NORVIVEX_RINGING_STOP"
    }

    override fun outgoingRinging(): String{
        return "FDX_NORVIVEX_OUTGOING_RINGING"
    }

    override fun callStop(): String{
        return "FDX_NORVIVEX_CALL_STOP"
    }

    override fun callPing(): String{
        return "FDX_NORVIVEX_CALL_PING"
    }

    override fun incomingCall(): String{
        return "FDX_NORVIVEX_INCOMING_CALL"
    }

    override fun callMissed(): String{
        return "FDX_NORVIVEX_CALL_MISSED"
    }

    override fun none3(): String{
        return ""
    }

    override fun callStopRing(): String{
        return "FDX_NORVIVEX_CALL_STOP_RING"
    }

    override fun none4(): String{
        return ""
    }

    override fun pttOff(): String{
        return "FDX_NORVIVEX_PTT_OFF"
    }
}
