/*
 * Runs one individual call at a time through the shared CallStateMachine. The idle handlers
 * registered in init turn call events into IncomingCallState or OutgoingCallState, and each of
 * those moves into ConnectedState once answered, handing its BrideVel object along. The reject,
 * hang-up and end events in each call state reset the machine back to idle. Each state pushes its
 * progress into callStateSubject and reaches the UI through whenEnabled on dialogEvents or
 * screenEvents. stop resets a call that is still in progress and then removes the idle handlers.
 */
package app.call7

import android.annotation.SuppressLint
import app.call5.BrideVel
import app.call5.BrideVel.CallState.ACTIVE
import app.call5.BrideVel.CallState.ENDED
import app.call5.BrideVel.CallState.REQUESTED
import app.call6.NotificationMessages
import app.callerinfo.CallerInfoEvent
import app.calls.CallEventSink
import app.callstatemachine.CallStateMachine
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.bridevel.CallManager2
import app.calldialog2.BrideVelFeature
import app.log.AppLogger
import app.log.DebugLog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.internal.observers.CallbackCompletableObserver
import messaging.MessageSender
import app.missedcalls.notifications.ActionType
import app.missedcalls.notifications.CallState
import app.missedcalls.notifications.BrideVelMissedSpec
import app.model.User2
import app.ptt.CallServiceContract
import app.ptt.PttManagerImpl
import app.sound.AudioControl
import app.telephony.CellSignalMonitor
import app.core.BaseFeature
import com.norvivex.flex.features.individual_call.view.BrideVelDialogIn
import com.norvivex.flex.features.individual_call.view.BrideVelDialogOut
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachine
import statemachine.State
import java.util.concurrent.TimeUnit

/**
 * Drives an individual call through its incoming, outgoing and connected states.
 */
@SuppressLint("CheckResult")
class CallController(
    val interactor: BrideVelFeature,
    val ptvCallNotificationMessages: NotificationMessages,
    val dorreTixNotificationMessages: NotificationMessages
) : BaseFeature() {

    /**
     * Resolved eagerly when the controller is built, so AppProvider.container must already be set
     * and hold a CallStateMachine, or construction throws.
     */
    val callStateMachine = AppProvider.container!!.get(CallStateMachine::class.java)

    /**
     * The lazy services below are looked up on first use, and each !! throws at that point if
     * AppProvider has nothing registered for the type.
     */
    val dialogEvents = lazy { FeatureHelper(CallManager2::class.java) }
    val callUiService = lazy { AppProvider.find(CallServiceContract::class.java)!! as PttManagerImpl }
    val contactsService = lazy { AppProvider.find(AudioControl::class.java)!! }
    /**
     * Looked up again on every access and may be null; the busy replies use ?. and are skipped
     * when no MessageSender is registered.
     */
    private val notificationService: MessageSender?
        get() = AppProvider.find(MessageSender::class.java)
    val mediaService = lazy { AppProvider.find(ContactStore::class.java)!! }
    var screenEvents = FeatureHelper(CallState::class.java)
    val disposables = pp.a_2()
    val analyticsService = lazy { AppProvider.find(CellSignalMonitor::class.java)!! }

    /**
     * the current call state, starting as ENDED
     */
    val callStateSubject = lq.a_2.c<BrideVel.CallState>(ENDED)

    /**
     * Runs once per controller, so the connection-lost listener and the "i0" handlers are added
     * exactly once and live until stop.
     */
    init {
        AppLogger.log { "init" }
        AppProvider.addConnectionLostListener {
            AppLogger.log { "init connectionLost to CancelCall" }
            // A lost connection drops whatever call is in progress by resetting the machine, which
            // leaves its states through their stop methods and the idle onSet.
            callStateMachine.reset()
        }
        // handlers of the idle state, registered under the key "i0"
        callStateMachine.register("i0") { sip ->
            sip.onSet { callStateSubject.onNext(ENDED) }
            // An incoming request carries the caller and whether it is a direct call;
            // IncomingCallState decides from that flag whether to ring or connect at once.
            sip.event<CalledUserEventI> {
                callStateMachine.transitionTo(IncomingCallState(it.calledUser, it.isDirectCall))
            }
            sip.event<CallSuccessEvent> {
                // A success event with no calledUser is ignored and the machine stays idle;
                // otherwise the onSuccess callback travels with the outgoing state until the
                // answer arrives.
                callStateMachine.transitionTo(OutgoingCallState(it.calledUser ?: return@event, it.isDirectCall, it.onSuccess))
            }
            // This path reports a missed call without leaving the idle state.
            sip.event<CalledUserEventK> { handleMissedCall(it.calledUser) }
            // A call request from the server (CallManager2) rings here.
            sip.event<CallStateEvent>(ReceiveNewCallLambda(this))
        }
    }

    /**
     * ends a call that is still ringing or connected before the idle handlers are removed.
     */
    override fun stop() {
        // The state is logged before the reset below changes it.
        AppLogger.log { "stop currentState=${callStateMachine.currentState()}" }
        // Only the three call states need a reset; in idle or any other state the when has no
        // branch and nothing happens.
        when (callStateMachine.currentState()) {
            is IncomingCallState,
            is OutgoingCallState,
            is ConnectedState -> {
                // The reset runs while the "i0" handlers are still registered, before they are
                // removed below.
                callStateMachine.reset()
            }
        }
        super.stop()
        // The key must match the one registered in init, or the idle handlers stay attached to the
        // shared machine.
        callStateMachine.unregister("i0")
        dialogEvents.value.signalResume()
    }

    /**
     * Base of the call states: answers the peer's requests while a call is in progress.
     */
    open inner class PttCallDecisionState : State() {
        /**
         * Each subclass inherits these handlers, so a second caller reaching any call state gets a
         * busy reply with an empty payload instead of interrupting the current call.
         */
        init {
            event<PtvCallStateMachine.EventIncomingCall> {
                notificationService?.send(it.user, ptvCallNotificationMessages.callStopBusy(), ByteArray(0))
            }
            event<CallerInfoEvent> {
                notificationService?.send(it.user, dorreTixNotificationMessages.callStopBusy(), ByteArray(0))
            }
            event<CallEventSink.EventOutgoingCall> {
                // Unlike the two replies above, this one sends a fixed string rather than text
                // from a NotificationMessages set.
                notificationService?.send(it.session, "VIDEO_NORVIVEX_CALL_STOP_BUSY", ByteArray(0))
            }
        }
    }

    /**
     * A call that has been answered.
     */
    inner class ConnectedState(
        val call: BrideVel,
        val isDirectCall: Boolean
    ) : PttCallDecisionState() {

        /**
         * onSet fires when the machine enters this state, so a direct incoming call arrives here
         * straight from IncomingCallState.onSet.
         */
        init {
            onSet {
                AppLogger.log { "CC onSet call=$call" }
                call.state = ACTIVE
                callStateSubject.onNext(ACTIVE)
                // A running transmission is cut when the call connects; -1 is passed on as given.
                if (callUiService.value.isTransmitting()) {
                    callUiService.value.setTransmitting(false, -1)
                }
                // inCall is turned back to false only by the delayed check in scheduleStopCheck.
                callUiService.value.inCall = true
                contactsService.value.requestAudioFocus()
                contactsService.value.setMode(1)
                dialogEvents.value.whenEnabled { it.callStateHolder.showActiveCall(call) }
                val unit = TimeUnit.SECONDS
                // Every 2 seconds the current call state is pushed again, falling back to ACTIVE
                // while call.state is null, so subscribers that join late still see the active
                // call.
                setDisposer(
                    Observable.interval(2, unit).compose(bindToLifecycle()).subscribe(
                        { callStateSubject.onNext(call.state ?: ACTIVE) },
                        { it.printStackTrace() }
                    )
                )
                // The last lambda resets the machine, which ends the connected call.
                timeout(10, unit, CallTimeoutEvent::class, { }, { callStateMachine.reset() })
            }
            event<CallUpdateEvent> {
                AppLogger.log { "CC CallUpdateEvent" }
                dialogEvents.value.whenEnabled { it.callStateHolder.updateActiveCall(call) }
            }
            // Reset runs before the delayed check is scheduled here, while hang-up and end
            // schedule the check first.
            event<CallRejectEvent> {
                AppLogger.log { "CC CallRejectEvent" }
                callStateMachine.reset()
                scheduleStopCheck()
            }
            event<CallHangUpEvent> { _ ->
                AppLogger.log { "CC CallHangUpEvent" }
                scheduleStopCheck()
                dialogEvents.value.whenEnabled { it.callStateHolder.closeActiveCall() }
                callStateMachine.reset()
            }
            // A request for the user already in the call is ignored; a different user only sees
            // the line-busy notice and the current call continues.
            event<CallStateEvent> {
                AppLogger.log { "CC CallStateEvent calledUser=${it.calledUser} current=${call.user}" }
                if (call.user != it.calledUser) {
                    dialogEvents.value.whenEnabled { it.callStateHolder.showLineBusy() }
                }
            }
            event<CallEndEvent> {
                AppLogger.log { "CC CallEndEvent" }
                scheduleStopCheck()
                dialogEvents.value.whenEnabled { it.callStateHolder.closeActiveCall() }
                callStateMachine.reset()
            }
        }
    }

    /**
     * A call coming in from [calledUser]; a direct call is connected at once.
     */
    inner class IncomingCallState(
        calledUser: User2,
        isDirectCall: Boolean
    ) : PttCallDecisionState() {

        /**
         * The same BrideVel is handed to ConnectedState, so fields set in onSet carry over
         * into the connected call.
         */
        val call = BrideVel()

        /**
         * Direct calls skip the ringing dialog, and ConnectedState gets false for isDirectCall,
         * while the original flag stays on call.isDirectCall.
         */
        init {
            onSet {
                AppLogger.log { "IC onSet isDirectCall=$isDirectCall" }
                call.user = calledUser
                // Direction 1 marks an incoming call here; OutgoingCallState uses 2.
                call.direction = 1
                call.state = REQUESTED
                call.isDirectCall = isDirectCall
                callStateSubject.onNext(REQUESTED)
                if (isDirectCall) {
                    dialogEvents.value.whenEnabled { it.callStateHolder.showDirectCall() }
                    callStateMachine.transitionTo(ConnectedState(call, false))
                } else {
                    dialogEvents.value.whenEnabled { it.callStateHolder.showIncomingCall(calledUser) }
                    interactor.hangUp()
                }
            }
            event<CallRejectEvent> {
                AppLogger.log { "IC CallRejectEvent" }
                callStateMachine.reset()
                scheduleStopCheck()
            }
            event<CallHangUpEvent> {
                AppLogger.log { "IC CallHangUpEvent" }
                scheduleStopCheck()
                dialogEvents.value.whenEnabled { it.callStateHolder.closeIncomingCall() }
                callStateMachine.reset()
            }
            // Accepting closes the ringing dialog and connects with the same BrideVel, so the
            // user, direction and flags set in onSet carry over.
            event<AcceptCallEvent> {
                AppLogger.log { "IC AcceptCallEvent" }
                dialogEvents.value.whenEnabled { it.callStateHolder.closeIncomingCall() }
                callStateMachine.transitionTo(ConnectedState(call, false))
            }
            // The headset's answer key (ButtonController) accepts the ringing call too.
            event<app.call.ButtonController.AnswerByHeadsetEvent> {
                AppLogger.log { "IC AnswerByHeadsetEvent" }
                dialogEvents.value.whenEnabled { it.callStateHolder.closeIncomingCall() }
                callStateMachine.transitionTo(ConnectedState(call, false))
            }
            event<CallStateEvent> {
                AppLogger.log { "IC CallStateEvent" }
                // Only a request from someone other than the ringing caller triggers the removal
                // handler; a repeat from the same caller changes nothing.
                if (calledUser != it.calledUser) {
                    dialogEvents.value.whenEnabled(IncomingRemoveHandler)
                }
            }
            event<CallEndEvent> {
                AppLogger.log { "IC CallEndEvent" }
                scheduleStopCheck()
                dialogEvents.value.whenEnabled { it.callStateHolder.closeIncomingCall() }
                callStateMachine.reset()
            }
        }

        /**
         * Runs however the state is left, including on the way to ConnectedState, so the incoming
         * dialog is always dismissed when ringing ends.
         */
        override fun stop() {
            AppLogger.log { "IC stop" }
            super.stop()
            dialogEvents.value.whenEnabled(CallDialogRemover)
        }
    }

    /**
     * A call placed to [calledUser]; [function] is handed on once the answer arrives.
     */
    inner class OutgoingCallState(
        calledUser: User2,
        isDirectCall: Boolean,
        function: () -> Unit
    ) : PttCallDecisionState() {

        /**
         * A fresh BrideVel per attempt; on an accepted answer this object becomes the connected
         * call.
         */
        val call = BrideVel()

        init {
            onSet {
                AppLogger.log { "OC onSet isDirectCall=$isDirectCall" }
                call.user = calledUser
                call.direction = 2
                call.state = REQUESTED
                call.isDirectCall = isDirectCall
                callStateSubject.onNext(REQUESTED)
                // Shows the ringing screen, sends the call request and ends the attempt after 30 s
                // without an answer.
                dialogEvents.value.whenEnabled(CallUserAction(calledUser, isDirectCall, this@OutgoingCallState))
            }
            // Rejecting closes the ringing screen, returns to idle and records the missed status
            // for the called user on screenEvents.
            event<CallRejectEvent> {
                AppLogger.log { "OC CallRejectEvent" }
                dialogEvents.value.whenEnabled { it.callStateHolder.closeOutgoingCall() }
                callStateMachine.reset()
                // Every way this attempt ends without an answer reports BrideVelMissedSpec
                // for the called user.
                notifyScreen(this, BrideVelMissedSpec())
            }
            event<CallHangUpEvent> {
                AppLogger.log { "OC CallHangUpEvent" }
                dialogEvents.value.whenEnabled { it.callStateHolder.closeOutgoingCall() }
                callStateMachine.reset()
                notifyScreen(this, BrideVelMissedSpec())
            }
            // Both outcomes wait 500 ms first; an accept connects and then runs the callback from
            // CallSuccessEvent, while a refusal returns to idle and goes through handleMissedCall.
            event<CallAnswerEvent> { event ->
                AppLogger.log { "OC CallAnswerEvent" }
                // the answer is handled on the main thread after a short delay
                setDisposer(
                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(op.a_2.a()).subscribe {
                        if (event.accepted) {
                            // The callback runs only after the transition, so it sees
                            // ConnectedState as the current state.
                            callStateMachine.transitionTo(ConnectedState(call, false))
                            function()
                        } else {
                            callStateMachine.reset()
                            handleMissedCall(calledUser)
                        }
                    }
                )
            }
            event<CallStateEvent> {
                AppLogger.log { "OC CallStateEvent calledUser=$calledUser other=${it.calledUser}" }
                if (calledUser != it.calledUser) {
                    dialogEvents.value.whenEnabled(OutgoingHandle)
                }
            }
            // Unlike the answer handler, this timer has no observeOn, so its work runs on the
            // scheduler Observable.timer uses by default, RxJava's computation scheduler.
            event<CallEndEvent> {
                AppLogger.log { "OC CallEndEvent" }
                setDisposer(
                    Observable.timer(500, TimeUnit.MILLISECONDS).subscribe {
                        dialogEvents.value.whenEnabled(HangingCallRemover)
                        callStateMachine.reset()
                        // Inside the timer lambda the state must be named with
                        // this@OutgoingCallState.
                        notifyScreen(this@OutgoingCallState, BrideVelMissedSpec())
                    }
                )
            }
        }

        /**
         * Dismisses the outgoing dialog whenever this state is left, whether the call was answered
         * or ended.
         */
        override fun stop() {
            AppLogger.log { "OC stop" }
            super.stop()
            dialogEvents.value.whenEnabled(OutgoingCallNotificationAction)
        }

        /**
         * The status is recorded for the user of the passed state's call, which every caller above
         * sets to the state itself.
         */
        internal fun notifyScreen(call: OutgoingCallState, spec: ActionType) {
            screenEvents.whenEnabled {
                it.setActionCallAnswerStatus(call.call.user, spec)
            }
        }

    }

    /**
     * Shows the missed-call notice and tells [user] that the call was missed.
     */
    private fun handleMissedCall(user: User2) {
        // Reached from the idle handler for CalledUserEventK and from a refused answer in
        // OutgoingCallState.
        AppLogger.log { "OCM handleMissedCall" }
        val spec = BrideVelMissedSpec()
        screenEvents.whenEnabled {
            it.setActionCallAnswerStatus(user, spec)
        }
        // Unlike the busy replies, this lookup uses container!! and a non-null get, so a missing
        // container throws instead of skipping the send.
        AppProvider.container!!.get(MessageSender::class.java).send(user, "INDIVIDUAL_CALL_MISSED", ByteArray(0))
        dialogEvents.value.whenEnabled { it.callStateHolder.showMissedCall() }
    }

    /**
     * runs a check on the main thread three seconds after a call ended.
     */
    private fun scheduleStopCheck() {
        // Each ended call schedules its own check 3 seconds later, and the completion callback
        // resets inCall so the call UI service no longer counts a call in progress.
        val timer = Completable.timer(3, TimeUnit.SECONDS).observeOn(op.a_2.a())
        val observer = CallbackCompletableObserver { callUiService.value.inCall = false }
        timer.subscribe(observer)
        // The observer is handed to disposables.
        disposables.c(observer)
    }

    /**
     * The handler objects below are singletons implementing (CallManager2)->Unit and are passed
     * straight to whenEnabled, so no new lambda is created for each event.
     */
    private object IncomingRemoveHandler : (CallManager2)->Unit {
        override fun invoke(dialogEvents: CallManager2) {
            return dialogEvents.callStateHolder.incomingRemoveHandler()
        }
    }

    /**
     * Used only by the delayed CallEndEvent handler of OutgoingCallState.
     */
    private object HangingCallRemover : (CallManager2)->Unit {
        override fun invoke(dialogEvents: CallManager2) {
            return dialogEvents.callStateHolder.hangingCallRemover()
        }
    }

    /**
     * closes the incoming call dialog.
     */
    private object CallDialogRemover : (CallManager2)->Unit {
        /**
         * Called from IncomingCallState.stop; navigator may be null, and then nothing is
         * dismissed.
         */
        override fun invoke(dialogEvents: CallManager2) {
            val callStateHolder = dialogEvents.callStateHolder
            DebugLog.log("a", "removeCallDialogIn")
            callStateHolder.navigator?.dismiss(BrideVelDialogIn::class.java)
        }
    }

    /**
     * closes the outgoing call dialog.
     */
    private object OutgoingCallNotificationAction : (CallManager2)->Unit {
        /**
         * Called from OutgoingCallState.stop, with the same null handling for navigator.
         */
        override fun invoke(dialogEvents: CallManager2) {
            dialogEvents.callStateHolder.navigator?.dismiss(BrideVelDialogOut::class.java)
        }
    }

    /**
     * Used when another user's call request arrives while an outgoing call is ringing.
     */
    private object OutgoingHandle : (CallManager2)->Unit {
        override fun invoke(dialogEvents: CallManager2) {
            return dialogEvents.callStateHolder.outgoingHandle()
        }
    }

    /** The controller's members in the static form its helper lambdas call them by. */
    companion object {
        /** No call id. */
        const val NO_VALUE = -1

        /**
         * Holds the same text as the connection-lost log line in init.
         */
        val ConnectionLostLogMessage = { "init connectionLost to CancelCall" }

        /**
         * Returns null when AppProvider has no MessageSender registered, like the private getter
         * it reads.
         */
        fun getCallNotifier(controller: CallController): MessageSender? = controller.notificationService

        /**
         * Reading the value triggers the lazy lookup, so this throws if no CellSignalMonitor is
         * registered.
         */
        fun getAnalyticsService(controller: CallController): CellSignalMonitor = controller.analyticsService.value

        /**
         * The first call triggers the lazy lookup and its cast to PttManagerImpl.
         */
        fun getCallUiService(controller: CallController): PttManagerImpl = controller.callUiService.value

        /**
         * Gives outside callers the private missed-call path, including the message send and
         * dialog.
         */
        fun handleMissedCall(controller: CallController, user: User2) = controller.handleMissedCall(user)
    }
}
