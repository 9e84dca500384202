package app.dorretix

import app.call6.CallBaseController
import app.call6.CallManager2
import app.feature.CallType
import app.model.User2
import feature.CallGroup
import io.reactivex.Observable

// DorreTixFeature's names for the call controller's events and the group it is offered for.

/** The call's listener events. */
internal fun CallBaseController.events(): CallManager2 = listener

/** An outgoing call was accepted: its session starts. */
internal fun CallManager2.observeVideoSessionStart(): Observable<String> = observeChannelName()

/** Callees that did not answer. */
internal fun CallManager2.observeRequestTimeout(): Observable<List<User2>> = observeActiveUserList()

/** An incoming call was accepted here: its session starts. */
internal fun CallManager2.observeVideoSessionStop(): Observable<String> = observeStatus()

/** A callee who rejected the call. */
internal fun CallManager2.observeBusyUser(): Observable<User2> = observeSelectedUser()

internal val CallGroup.callType: CallType
    get() = getConfig()

/** A group's entry opens the call screen without a session name, as the PTV group entry does. */
internal val CallGroup.name: String
    get() = ""
