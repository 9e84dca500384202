package app.call7

import app.bridevel.CallManager2
import app.connection2.AppProvider
import app.feature.FeatureHelper
import app.feature.MenuHost
import app.model.User2
import app.ptt.PttState
import com.norvivex.flex.AndroidDeviceState
import com.norvivex.flex.AppPreferences

// CallPresenter's names for the individual call machine's events (CallController handles them)
// and for the members it calls on other classes.

/** The user starts a call to the callee; dialogOnSuccess runs once the request is sent. */
internal fun Ringing(calledUser: User2?, dialogOnSuccess: () -> Unit) = CallSuccessEvent(calledUser, dialogOnSuccess)

/** The user starts a direct call (connected without ringing) to the callee. */
internal fun DirectCall(calledUser: User2) = CallSuccessEvent(calledUser, {}, true)

/** The user starts a call to the callee, with nothing to run on success. */
internal fun DirectCallee(calledUser: User2) = CallSuccessEvent(calledUser, {})

/** The user answers the ringing call. */
internal typealias ConnectedFromOutgoing = AcceptCallEvent

/** The user ends (or refuses) the call. */
internal typealias CallEnsured = CallHangUpEvent

/** A phone (GSM) call ends the individual call. */
internal typealias ConnectedFromDirect = CallHangUpEvent

/** A direct call to the other user may be started from this user. */
internal fun User2.isDirectCallAllowed(other: User2) = canStartP2P(other)

/** The device has no full screen for the call (the Telo 300K call screen is used). */
internal val AppPreferences.isRestrictedDevice: Boolean
    get() = AndroidDeviceState(AppProvider.getAppContext(), this).isRestrictedDevice

internal fun <F : MenuHost> FeatureHelper<F>.interactOnEnabled(action: (F) -> Unit) = whenEnabled(action)

/** Who holds the floor: 0 none, 1 this user, 2 another user (the PTT grant). */
internal val PttState.status: Int get() = granted

/** The user the floor is granted to. */
internal val PttState.user: User2? get() = grantedUser

/** The individual call session the feature runs (ends a call in progress on stop()). */
internal val CallManager2.callSession: CallController get() = getKoin().get()
