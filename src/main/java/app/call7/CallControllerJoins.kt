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
