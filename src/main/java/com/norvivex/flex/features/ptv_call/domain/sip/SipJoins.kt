package com.norvivex.flex.features.ptv_call.domain.sip

import app.call6.CallManager2
import app.call6.CallManager3
import app.call6.CallStateMachine
import app.model.User2

// The PTV session handlers call the listener, the handler and the SIP machine by the names below;
// each is the member of CallManager2/CallManager3/CallStateMachine that does that work.

/** The sender of a call notification. */
internal val com.norvivex.flex.NorvivexProto.Notification.userId: Int
    get() = actor

/** The current user's SIP id is the user id. */
internal val User2.sipId: Int
    get() = id

internal fun CallManager2.onOutgoingCall(sipId: String) = setStatus(sipId)
internal fun CallManager2.onIncomingCall(sipId: String) = setChannelName(sipId)
internal fun CallManager2.onPttOn(user: User2) = setUserSpeaking(user, true)
internal fun CallManager2.onPttOff(user: User2) = setUserSpeaking(user, false)
internal fun CallManager2.onMicChanged(user: User2, isOn: Boolean) = setUserMuted(user, !isOn)
internal fun CallManager2.onRecvCamera(user: User2, isOn: Boolean) = setUserVideo(user, isOn)
internal fun CallManager2.onCallReceived() = clearActiveUsers()

/** An incoming call ended on our side (busy with a phone call) is declined to its caller. */
internal fun CallManager3.receiveCall(user: User2, busy: Boolean) = rejectCalroVel(user, false, busy)

internal fun CallStateMachine.stopSession() = stop()

internal object RecvCameraLogMessage : () -> String {
    override fun invoke() = "SS RecvCamera"
}
