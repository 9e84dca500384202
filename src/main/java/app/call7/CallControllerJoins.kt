package app.call7

import app.call5.BrideVel
import app.feature.FeatureHelper
import app.feature.MenuHost
import app.ptt.PttManagerImpl
import app.telephony.CellSignalMonitor

// The individual call controller's members under the names its helper lambdas and log lines use.

internal typealias ConnectedState = CallController.ConnectedState

/** The connected call. */
internal val CallController.ConnectedState.brideVel: BrideVel get() = call

/** The peer is not online (the active call screen marks the call offline). */
internal val CallController.ConnectedState.offline: Boolean get() = call.user?.isOnline != true

internal fun CallController.getCallUiService() = callUiService.value

internal fun CallController.getAnalyticsService() = analyticsService.value

/** A phone (GSM) call is going on. */
internal val CellSignalMonitor.isGsm: Boolean get() = isInCall()

internal val CellSignalMonitor.gsmState: Boolean get() = isInCall()

internal fun CellSignalMonitor.isGsmCallActive() = isInCall()

/** Marks whether this user is in an individual call (the PTT engine's flag); the call id is not kept. */
internal fun PttManagerImpl.setActiveCall(active: Boolean, callId: Int) {
    inCall = active
}

internal fun <F : MenuHost> FeatureHelper<F>.post(action: (F) -> Unit) = whenEnabled(action)

/** Shows the connected call on the call screen (offline when the peer is). */
internal fun app.calldialog2.BrideVelFeature.updateState(call: BrideVel, offline: Boolean) = updateCallState(call, offline)

/** Restarts the call screen's countdown for the current state. */
internal fun app.calldialog2.BrideVelFeature.refresh() = resetState()

/** Sends a call command (a notification type with its payload) to the user. */
internal fun messaging.MessageSender.sendCommand(user: app.model.User2?, type: String, payload: ByteArray) = send(user, type, payload)

internal fun PttManagerImpl.update(active: Boolean, callId: Int) = setActiveCall(active, callId)

internal typealias OutgoingCallState = CallController.OutgoingCallState

/** The ringing call's answer: a peer's ping while it rings restarts the 30 s ring timeout (CallUserAction). */
internal typealias CalledUserEvent = ReceiveCallPing

internal val CallController.OutgoingCallState.brideVel: BrideVel get() = call

/** The call being placed (its user is the called one). */
internal val CallController.OutgoingCallState.event: BrideVel get() = call

internal fun CallController.OutgoingCallState.notifyScreen(spec: app.missedcalls.notifications.ActionType) = notifyScreen(this, spec)

internal val CallController.ConnectedState.direct: Boolean get() = isDirectCall

/** The ringing call request of [caller] (the incoming state). */
@Suppress("FunctionName")
internal fun CallController.CallRequest(caller: app.model.User2, direct: Boolean, onSuccess: (() -> Unit)?) = IncomingCallState(caller, direct)

internal fun CallController.getDialogEvents() = dialogEvents.value

internal fun CallController.getContactsService() = contactsService.value

internal val CalledUserEventI.caller: app.model.User2 get() = calledUser

internal val CalledUserEventK.event: app.model.User2 get() = calledUser

internal val CallSuccessEvent.event: app.model.User2 get() = calledUser!!

internal val CallSuccessEvent.request: () -> Unit get() = onSuccess

/** A phone (GSM) call is going on. */
internal fun CellSignalMonitor.isEnabled() = isInCall()

internal fun app.callstatemachine.CallStateMachine.dispatch(state: statemachine.State) = transitionTo(state)

internal fun <F : MenuHost> FeatureHelper<F>.accept(action: (F) -> Unit) = whenEnabled(action)

internal fun <F : MenuHost> Lazy<FeatureHelper<F>>.accept(action: (F) -> Unit) = value.whenEnabled(action)

internal fun <F : MenuHost> Lazy<FeatureHelper<F>>.subscribeSlots(action: (F) -> Unit) = value.whenEnabled(action)

/** The outgoing call's dialogs close (its resources are released). */
internal fun app.bridevel.CallManager2.releaseResource() = callStateHolder.closeCall()

internal fun app.calldialog2.BrideVelFeature.endCall() = hangUp()

/** An individual call is connected (the PTT engine's flag). */
internal var PttManagerImpl.isCallActive: Boolean
    get() = inCall
    set(value) { inCall = value }

/** The audio mode for calls (0 normal, 1 in call). */
internal fun app.sound.AudioControl.setStatus(mode: Int) = setMode(mode)
