package app.calldialog

import app.calrovel.actions.CalroVelPresenter
import app.listeners.Listener
import app.log.AppLogger
import app.navigation.Navigator
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import statemachine.State
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The FDX call's ring dialogs: the incoming dialog while a call to us rings, the outgoing dialog
 * while ours is set up; both close once the call starts or ends. The dialogs listen while shown.
 */
class CallPresenter(private val owner: CalroVelPresenter, var navigator: Navigator?) {
    /** The dialog shown: 0 none, VIEW_INCOMING or VIEW_OUTGOING. */
    var viewMode = 0
    var userLabel = ""
    private val listeners = CopyOnWriteArrayList<Listener>()

    /** Runs an action of the dialogs with the FDX feature. */
    val events = Events()

    inner class Events {
        fun post(action: (CalroVelPresenter) -> Unit) = action(owner)
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
        listener.setStatusText(userLabel)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun attachView(listener: Listener) = addListener(listener)

    fun detachView(listener: Listener) = removeListener(listener)

    /** The user declines the incoming call. */
    fun hangUp() = owner.call.finish()

    /** The user cancels the outgoing call. */
    fun closeCall() = owner.call.finish()

    /** The PTT key is pressed in the call: the microphone is opened before the floor is taken. */
    fun startRecordMedia() = owner.call.setMicEnabled(true)

    /** Takes the floor in the running call (the others are told the local user talks). */
    fun startPtt() = owner.call.stateListener.fireSendPttOnEvent()

    /** Gives the floor back. */
    fun stopPtt() = owner.call.stateListener.fireSendPttOffEvent()

    fun onState(state: State) {
        AppLogger.verbose { "dialog state=${state::class.java.simpleName} viewMode=$viewMode" }
        when (state) {
            is CalroVelStateMachineImpl.SessionIncomingRinging -> if (viewMode != VIEW_INCOMING) {
                ShowIncomingDialogLambda(this, state.caller)(owner)
                viewMode = VIEW_INCOMING
            }
            is CalroVelStateMachineImpl.SessionOutgoingCall -> if (viewMode != VIEW_OUTGOING) {
                ShowOutgoingDialogLambda(this, state.users.first())(owner)
                viewMode = VIEW_OUTGOING
            }
            else -> CallDialogNavigator(this)(owner)
        }
        listeners.forEach { it.setStatusText(userLabel) }
    }

    companion object {
        const val version = 0
        const val VIEW_INCOMING = 1
        const val VIEW_OUTGOING = 2
    }
}
