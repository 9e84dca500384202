package callmodel

import app.call.ui.DorreTixController
import app.call6.CallBaseController
import app.connection2.MessageSink
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager

/**
 * The conference video (PtvM) call as DorreTixFeature holds it: the call kind's manager feeds the
 * server's channel, user, notification and PTT events to the call controller, and the
 * DorreTixController opens the conference screen when a session starts.
 */
class CallViewModel(private val manager: PtvCallManager) {

    /** The call controller the manager feeds. */
    val callManager: CallBaseController
        get() = manager.call

    /** The call's server messages (the feature's store). */
    val messageSink: MessageSink
        get() = manager.callDataRepository

    val disposableHolder = DorreTixController()

    /** The controller that holds the running conference screen (startCall restarts it). */
    val presenter get() = disposableHolder

    /** Ends the manager's subscriptions. */
    fun dispose() = manager.dispose()
}
