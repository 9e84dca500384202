/*
 * Adapts a stored callback to the Consumer and Predicate interfaces, with the integer kind
 * choosing the branch on every call. In test, kind 8 routes the predicate through
 * CalroVelManager.test, and all other kinds return the callback's own result. In accept, most
 * kinds pass the value straight to the callback. Kinds that accept does not list instead treat
 * target as a Preferences instance and the value as a ReleaseKeyguardEvent, detaching the former
 * from the event's activity handler. The adapter holds no state beyond its two constructor values.
 */
package app.adapters

import connection2.GatewayConnection
import app.ptt.PttManagerImpl
import app.taskmanager2.NewTaskManagerAdapter
import app.userprofile2.UserProfileRepository
import callrequest2.CallRequestManager
import com.norvivex.flex.app.Preferences
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import keyguard.ReleaseKeyguardEvent
import logging.LogLevel
import reactive.Consumer
import io.reactivex.functions.Predicate

/**
 * Wraps a callback and forwards to it; [kind] selects the branch used for [target].
 */
class FunctionAdapter2(val target: Any, val kind: Int) : Consumer<Any>, Predicate<Any> {
    /**
     * Kinds 1, 11, 13 and the else branch behave alike, returning fn(arg) unchanged; only kind 8
     * lets another component decide the result. A non-function target throws ClassCastException at
     * the cast.
     */
    override fun test(arg: Any): Boolean = when (kind) {
        1 -> {
            val fn1 = target as (Any) -> Boolean
            LogLevel.INFO
            fn1(arg)
        }

        8 -> {
            // Kind 8 passes the callback and arg to CalroVelManager.test instead of calling the
            // callback directly. The result is whatever that method returns.
            CalroVelManager.test(target as (Any) -> Boolean, arg)
        }

        11 -> {
            val fn = target as (Any) -> Boolean
            fn(arg)
        }

        13 -> {
            val fn0 = target as (Any) -> Boolean
            fn0(arg)
        }

        else -> {
            val fn4 = target as (Any) -> Boolean
            fn4(arg)
        }

    }

    /**
     * The listed kinds are 0, 2 to 7, 9, 10, 12, 14 to 18 and 20 to 24. Kinds 1, 8, 11, 13 and 19,
     * and anything outside 0 to 24, reach the else branch. The kinds test names explicitly
     * therefore take the keyguard path here. Example: kind 8 with a lambda target throws
     * ClassCastException at the Preferences cast.
     */
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> {
                val fn3 = target as (Any?) -> Unit
                // invoke is the explicit form of the call syntax used in the other branches; the
                // effect is the same.
                fn3.invoke(arg)
            }

            2 -> {
                val fn7 = target as (Any?) -> Unit
                fn7(arg)
            }

            3 -> {
                val fn2 = target as (Any?) -> Unit
                CallRequestManager.callRequestEvents
                fn2(arg)
            }

            4 -> {
                val fn8 = target as (Any?) -> Unit
                fn8(arg)
            }

            5 -> {
                val fn4 = target as (Any?) -> Unit
                NewTaskManagerAdapter.statusHelper
                fn4(arg)
            }

            6 -> {
                val fn1 = target as (Any?) -> Unit
                fn1(arg)
            }

            7 -> {
                val fn3 = target as (Any?) -> Unit
                fn3(arg)
            }

            9 -> {
                val fn6 = target as (Any?) -> Unit
                fn6(arg)
            }

            10 -> {
                val fn11 = target as (Any?) -> Unit
                fn11(arg)
            }

            12 -> {
                val fn9 = target as (Any?) -> Unit
                fn9(arg)
            }

            14 -> {
                val fn = target as (Any?) -> Unit
                fn(arg)
            }

            15 -> {
                val fn7 = target as (Any?) -> Unit
                fn7(arg)
            }

            16 -> {
                val fn11 = target as (Any?) -> Unit
                UserProfileRepository.Companion
                fn11(arg)
            }

            17 -> {
                val fn6 = target as (Any?) -> Unit
                fn6(arg)
            }

            18 -> {
                val fn9 = target as (Any?) -> Unit
                fn9(arg)
            }

            20 -> {
                val fn8 = target as (Any?) -> Unit
                fn8(arg)
            }

            21 -> {
                val fn5 = target as (Any?) -> Unit
                fn5(arg)
            }

            22 -> {
                val fn10 = target as (Any?) -> Unit
                GatewayConnection.ALLOWED_LONE_WORKER_KEYS
                fn10(arg)
            }

            23 -> {
                val fn2 = target as (Any?) -> Unit
                PttManagerImpl.DEFAULT_VALUE
                fn2(arg)
            }

            24 -> {
                val fn10 = target as (Any?) -> Unit
                fn10(arg)
            }

            else -> {
                // Both casts run first, so a wrong target or event type throws ClassCastException
                // and nothing is detached.
                target as Preferences
                arg as ReleaseKeyguardEvent
                Preferences.TAG
                // On destroy the settings screen detaches from the keyguard feature's activity handler.
                arg.getActivityHandler().detach(target)
            }

        }
    }
}
