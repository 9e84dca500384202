/*
 * Turns call listener streams into single-call or group-call analytics reports, observed on the
 * main thread. start() makes four subscriptions, and each one is handed to setDisposer from
 * DisposeHolder. Channel-name and status changes both go through refreshActions, which counts the
 * call's own user list. State changes count the user list carried in the state itself.
 * Current-user changes report onUserChanged.
 */
package app.call6

import analytics.CallAnalytics
import app.adapters.ActionPredicateAdapterThree
import app.adapters.Function1ConsumerAdapter
import app.events.ErrorConsumerAdapter
import app.startup2.Function1Adapter
import app.ui.base.DisposeHolder
import app.ui.base.SchedulerProvider
import callmodel.CallUsersState
import app.connection2.AppProvider

class CallActionsController(
        private val schedulerProvider: SchedulerProvider,
        private val call: CallBaseController
) : DisposeHolder() {

    /**
     * Looked up from the app hub when the controller is built, and the !! throws if the hub is not
     * set yet.
     */
    private val callAnalytics: CallAnalytics = AppProvider.hub!!.get(CallAnalytics::class.java)

    fun start() {
        // For call-state updates, zero or one user in the state reports a single call, and two or
        // more report a group call.
        setDisposer(call.listener.observeCallState()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(Function1Adapter({ state: CallUsersState ->
                    if (state.users.size in 0..1) {
                        callAnalytics.onSingleCall()
                    } else {
                        callAnalytics.onGroupCall()
                    }
                } as (Any?) -> Any?, 12)))

        // The emitted channel name and status values are ignored; they only start a recount in
        // refreshActions.
        setDisposer(call.listener.observeChannelName()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(ErrorConsumerAdapter({ refreshActions() }, 14)))

        setDisposer(call.listener.observeStatus()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(ActionPredicateAdapterThree({ refreshActions() }, 18)))

        setDisposer(call.listener.observeCurrentUser()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(Function1ConsumerAdapter({
                    callAnalytics.onUserChanged()
                }, 18)))

    }

    private fun refreshActions() {
        // Counts up to two call users as a single call: two users give onSingleCall and three give
        // onGroupCall. The cast needs call to also be a CallInteractor, or it throws
        // ClassCastException.
        if ((call as CallInteractor).callUsers.size in 0..2) {
            callAnalytics.onSingleCall()
        } else {
            callAnalytics.onGroupCall()
        }
    }
}
