package ptv.call.session

import app.model.User2

/** The log line of a call member's microphone change, e.g. "onRecvMic user=7 true". */
class MicLogMessage(private val user: User2, private val isOn: Boolean) : () -> String {
    override fun invoke(): String = "onRecvMic user=${user.id} $isOn"
}
