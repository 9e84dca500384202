package sipaction

import app.log.AppLogger
import io.reactivex.functions.Action

/** Logs that the debug screen's SIP action reached the selected user. */
object SipActionCompleteAction : Action {
    override fun run() {
        AppLogger.info { "debug config: sip action sent" }
    }
}
