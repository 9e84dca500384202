/*
 * Adapts a stored callback to the Consumer and Predicate interfaces, with the constructor's kind
 * choosing the branch. test returns the callback's result for every kind, and most accept kinds
 * forward the value to the callback unchanged. Unlisted accept kinds treat target as a
 * ServiceStatusBroadcaster and the value as a pair of emergency and dradaVo flags. That branch
 * logs the flags and sends one or two broadcasts through the target's context. Nothing is stored
 * between calls.
 */
package app.adapters

import android.content.Intent
import android.util.Pair
import app.connect.ConnectionManager
import app.log.CrashLog
import app.map.users.UsersDrawer
import app.map7.BaseMapController
import app.noop.UserListFragment
import app.reply.ServiceStatusBroadcaster
import app.sound.AudioController
import app.util.sendSecureBroadcast
import com.norvivex.flex.app.main.view.MainDrawerActivity
import history.ui.HistoryListPresenter
import indoormap.InfsoftMapboxMapViewModel
import valviro.ValviRoFeature
import reactive.Consumer
import io.reactivex.functions.Predicate
import scanning.ScanLogger
import unnamed.LogBuilder

/**
 * Wraps a callback and forwards to it; [kind] selects the branch used for [target].
 */
class ServiceEventAdapter(val target: Any, val kind: Int) : Consumer<Any>, Predicate<Any> {
    /**
     * All three branches cast target to a one-argument predicate and return its answer, so the
     * kind value never changes the outcome.
     */
    override fun test(arg: Any): Boolean = when (kind) {
        3 -> {
            val fn5 = target as (Any) -> Boolean
            fn5(arg)
        }

        13 -> {
            BaseMapController.popupHideListeners
            val fn1 = target as (Any) -> Boolean
            fn1(arg)
        }

        else -> {
            val fn = target as (Any) -> Boolean
            InfsoftMapboxMapViewModel.keys
            fn(arg)
        }

    }

    /**
     * Kinds 0 to 2, 4 to 12 and 15 to 22 forward arg to the callback. Kinds 3, 13 and 14,
     * negatives and anything above 22 go to the broadcast branch. Kinds 3 and 13 are also test's
     * explicit kinds, so an adapter built with either reaches that branch when used as a Consumer.
     */
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> {
                val fn17 = target as (Any?) -> Unit
                fn17(arg)
            }

            1 -> {
                val fn4 = target as (Any?) -> Unit
                fn4(arg)
            }

            2 -> {
                val fn13 = target as (Any?) -> Unit
                MainDrawerActivity.Constants
                fn13(arg)
            }

            4 -> {
                val fn16 = target as (Any?) -> Unit
                ScanLogger.DEFAULT_MODE
                fn16(arg)
            }

            5 -> {
                val fn = target as (Any?) -> Unit
                fn(arg)
            }

            6 -> {
                val fn14 = target as (Any?) -> Unit
                fn14(arg)
            }

            7 -> {
                val fn3 = target as (Any?) -> Unit
                fn3(arg)
            }

            8 -> {
                val fn16 = target as (Any?) -> Unit
                fn16(arg)
            }

            9 -> {
                val fn18 = target as (Any?) -> Unit
                fn18(arg)
            }

            10 -> {
                val fn17 = target as (Any?) -> Unit
                fn17(arg)
            }

            11 -> {
                val fn9 = target as (Any?) -> Unit
                HistoryListPresenter.ZERO_VALUE
                fn9(arg)
            }

            12 -> {
                val fn15 = target as (Any?) -> Unit
                ValviRoFeature.initialStatus
                fn15(arg)
            }

            15 -> {
                val fn11 = target as (Any?) -> Unit
                UsersDrawer.DEFAULT_ANCHOR
                fn11(arg)
            }

            16 -> {
                val fn10 = target as (Any?) -> Unit
                fn10(arg)
            }

            17 -> {
                val fn7 = target as (Any?) -> Unit
                fn7(arg)
            }

            18 -> {
                val fn7 = target as (Any?) -> Unit
                fn7(arg)
            }

            19 -> {
                val fn8 = target as (Any?) -> Unit
                UserListFragment.TAG
                fn8(arg)
            }

            20 -> {
                val fn11 = target as (Any?) -> Unit
                AudioController.TAG
                fn11(arg)
            }

            21 -> {
                val fn6 = target as (Any?) -> Unit
                ConnectionManager.URL_PATTERN
                fn6(arg)
            }

            22 -> {
                val fn12 = target as (Any?) -> Unit
                fn12(arg)
            }

            else -> {
                // The pair's first value is the emergency flag and its second the dradaVo flag. A
                // non-Pair arg or a null or non-Boolean element throws during these casts, before
                // anything is logged or sent.
                target as ServiceStatusBroadcaster
                arg as Pair<*, *>
                val emergencyFlag = arg.first as Boolean
                val dradaVoFlag = arg.second as Boolean
                val dradaVo = dradaVoFlag
                val emergency = emergencyFlag
                CrashLog.debugSentry("ServiceStatusObserver", "onEmergencyStateChanged() called with: emergency = [$emergency], dradaVo = [$dradaVo]")
                // The dradavo broadcast goes out only when that flag is true, and always before
                // the alarm broadcast. Example: Pair(false, true) sends dradavo, then alarm=false;
                // Pair(true, false) sends only alarm=true.
                if (dradaVo) {
                    val intent = Intent("com.norvivex.api.dradavo")
                    LevelLabelPresenter.log(intent, LogBuilder.of("sendBroadcast "), "ServiceStatusObserver")
                    sendSecureBroadcast(target.context, intent)
                }
                // The alarm broadcast is sent on every call that reaches here, carrying the
                // emergency flag as the boolean alarm extra, whether true or false.
                val intent = Intent("com.norvivex.api.alarm")
                intent.putExtra("alarm", emergency)
                LevelLabelPresenter.log(intent, LogBuilder.of("sendBroadcast "), "ServiceStatusObserver")
                sendSecureBroadcast(target.context, intent)
            }

        }
    }
}
