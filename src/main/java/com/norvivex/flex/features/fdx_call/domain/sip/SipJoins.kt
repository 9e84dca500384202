package com.norvivex.flex.features.fdx_call.domain.sip

import app.call6.CallManager2
import app.call6.CallManager3
import app.call6.CallStateMachine
import app.model.User2

// The FDX session handlers call the listener, the handler and the SIP machine by the names below;
// each is the member of CallManager2/CallManager3/CallStateMachine that does that work.

/** The sender of a call notification. */
internal val com.norvivex.flex.NorvivexProto.Notification.userId: Int
    get() = actor

/** The current user's SIP id is the user id. */
internal val User2.sipId: Int
    get() = id

internal fun CallManager2.startOutgoingCall(sipId: String) = setStatus(sipId)
internal fun CallManager2.startIncomingCall(sipId: String) = setChannelName(sipId)
internal fun CallManager2.onIncomingCall(user: User2) = answerUser(user)
internal fun CallManager2.onAccepted(user: User2) = removeUserState(user)
internal fun CallManager2.onStopped(user: User2) = hangUpUser(user)
internal fun CallManager2.onPttOn(user: User2) = setUserSpeaking(user, true)
internal fun CallManager2.onPttOff(user: User2) = setUserSpeaking(user, false)
internal fun CallManager2.onIncomingGsmCall() = clearActiveUsers()

/** The session's end is sent to its users. */
internal fun CallManager3.updateUsers(users: List<User2>) = users.forEach { stopUser(it) }
/** An incoming call's end clears the caller's ringing. */
internal fun CallManager3.showUser(user: User2) = clearUser(user)
internal fun CallManager3.endCall(user: User2, busy: Boolean) = rejectCalroVel(user, false, busy)
/** We talk: the others are told. */
internal fun CallManager3.updateActive(users: List<User2>) = notificationRepository.pttOn(users.map { it.id })

internal fun CallStateMachine.disconnect() = stop()

internal typealias SessionStartedStopLog = SessionStoppedUsersLog
internal typealias SessionStartedStopIdleLog = SessionStoppedCurrentLog
internal typealias SessionStartedStopUserLog = SessionStoppedUserLog

internal fun SessionStartedStopMissedLog(missedUsers: Set<User2>) = SessionStoppedNotActiveLog(missedUsers)

internal object SessionStartedTickLog : () -> String {
    override fun invoke() = "SS tick"
}

internal object SessionStartedGsmCallLog : () -> String {
    override fun invoke() = "SS EventGsmCall"
}

internal object SessionStartedRestoreLog : () -> String {
    override fun invoke() = "SS EventRestoreCall"
}

internal class SessionStartedStartLog(
    private val session: CalroVelStateMachineImpl.SessionStarted,
    private val isOutgoing: Boolean
) : () -> String {
    override fun invoke() = "SS started users=${session.users.map { it.id }} isOutgoing=$isOutgoing"
}
