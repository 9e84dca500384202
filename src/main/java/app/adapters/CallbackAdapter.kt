/*
 * Adapts a stored callback to the Consumer and Predicate interfaces, with the integer kind fixed
 * at construction choosing the branch on each call. In most branches both methods cast target to a
 * one-argument function and invoke it with the incoming value. In accept, kind 17 hands the
 * callback to PtvCallManager instead of calling it. Kinds that accept does not list treat target
 * as a ChannelManagerImpl and may stamp it with the current time. Neither method keeps state
 * between calls.
 */
package app.adapters

import app.call.state.WelsaFenPresenter
import app.channel.ChannelManagerImpl
import app.connection2.AppProvider
import app.core.UiThread2
import app.emergency9.EmergencyManager
import app.location.LocationConstants
import app.media.session.ChannelListFragment
import app.missedcalls.notifications.UserActionJournalManager
import app.ptt.CallServiceContract
import app.status.StatusViewModel
import callrequest2.CallRequestManager
import com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import feature.connectionquality.ConnectionQualityManager
import reactive.Consumer
import io.reactivex.functions.Predicate

/**
 * Wraps a callback and forwards to it; [kind] selects the branch used for [target].
 */
class CallbackAdapter(val target: Any, val kind: Int) : Consumer<Any>, Predicate<Any> {
    /**
     * The returned boolean comes straight from the callback: kind 1 and every other kind take the
     * same path, so the kind value does not change the outcome here. A target that is not a
     * one-argument function fails the cast with ClassCastException.
     */
    override fun test(arg: Any): Boolean = when (kind) {
        1 -> {
            val fn7 = target as (Any) -> Boolean
            fn7(arg)
        }

        else -> {
            val fn5 = target as (Any) -> Boolean
            fn5(arg)
        }

    }

    /**
     * Kinds 0, 2 to 6 and 8 to 28 each forward arg, possibly null, to target as a function. Kinds
     * 1 and 7, negatives and anything above 28 drop to the else branch, which expects a
     * ChannelManagerImpl target. Example: kind 7 with a lambda target throws ClassCastException at
     * that branch's cast instead of calling the lambda.
     */
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> {
                val fn1 = target as (Any?) -> Unit
                fn1(arg)
            }

            2 -> {
                val fn5 = target as (Any?) -> Unit
                NorvivexVideoPlayerWrapper.ZERO_FLAG
                fn5(arg)
            }

            3 -> {
                val fn7 = target as (Any?) -> Unit
                fn7(arg)
            }

            4 -> {
                val fn18 = target as (Any?) -> Unit
                BeaconPlacementMaintenanceDialog.Companion
                fn18(arg)
            }

            5 -> {
                val fn19 = target as (Any?) -> Unit
                CallRequestManager.callRequestEvents
                fn19(arg)
            }

            6 -> {
                val fn8 = target as (Any?) -> Unit
                ChannelListFragment.INITIAL_FLAG
                fn8(arg)
            }

            8 -> {
                val fn15 = target as (Any?) -> Unit
                fn15(arg)
            }

            9 -> {
                val fn11 = target as (Any?) -> Unit
                ConnectionQualityManager.TAG
                fn11(arg)
            }

            10 -> {
                val fn5 = target as (Any?) -> Unit
                fn5(arg)
            }

            11 -> {
                val fn4 = target as (Any?) -> Unit
                fn4(arg)
            }

            12 -> {
                val fn9 = target as (Any?) -> Unit
                fn9(arg)
            }

            13 -> {
                val fn6 = target as (Any?) -> Unit
                fn6(arg)
            }

            14 -> {
                val fn13 = target as (Any?) -> Unit
                fn13(arg)
            }

            15 -> {
                val fn12 = target as (Any?) -> Unit
                fn12(arg)
            }

            16 -> {
                val fn6 = target as (Any?) -> Unit
                fn6(arg)
            }

            17 -> {
                val fn17 = target as (Any?) -> Unit
                // Unlike the other branches, kind 17 does not call the callback itself; whether
                // and when fn17 runs with arg is decided by PtvCallManager.handlePttState.
                PtvCallManager.handlePttState(fn17, arg)
            }

            18 -> {
                val fn17 = target as (Any?) -> Unit
                fn17(arg)
            }

            19 -> {
                val fn17 = target as (Any?) -> Unit
                UserActionJournalManager.DEFAULT_VALUE
                fn17(arg)
            }

            20 -> {
                val fn4 = target as (Any?) -> Unit
                fn4(arg)
            }

            21 -> {
                val fn9 = target as (Any?) -> Unit
                fn9(arg)
            }

            22 -> {
                val fn14 = target as (Any?) -> Unit
                fn14(arg)
            }

            23 -> {
                val fn16 = target as (Any?) -> Unit
                WelsaFenPresenter.DEFAULT_INDEX
                fn16(arg)
            }

            24 -> {
                val fn16 = target as (Any?) -> Unit
                StatusViewModel.INDEX_RANGE
                fn16(arg)
            }

            25 -> {
                val fn10 = target as (Any?) -> Unit
                EmergencyManager.IDLE_STATE
                fn10(arg)
            }

            26 -> {
                val fn6 = target as (Any?) -> Unit
                LocationConstants.NO_LOCATION
                fn6(arg)
            }

            27 -> {
                val fn13 = target as (Any?) -> Unit
                fn13(arg)
            }

            28 -> {
                val fn17 = target as (Any?) -> Unit
                UiThread2
                fn17(arg)
            }

            else -> {
                // The fallback needs a ChannelManagerImpl target and a Long or null arg; any other
                // arg type throws ClassCastException before the call service is touched.
                target as ChannelManagerImpl
                arg as Long?
                ChannelManagerImpl.EMPTY_CHANNEL
                // The call service is looked up from the application-wide provider on every call;
                // if AppProvider.app has not been set, the !! throws NullPointerException and no
                // state is published.
                val callService = AppProvider.app!!.get(CallServiceContract::class.java)
                // The current state is published before the press check, so that check is
                // evaluated after it.
                callService.notifyCurrentState()
                // The duration is set to the current wall-clock time in milliseconds. This happens
                // only when PTT is pressed and target.callActive is false.
                if (callService.isPttPressed && !target.callActive) {
                    target.setDuration(System.currentTimeMillis())
                }
            }

        }
    }
}
