/*
 * Adapts one stored target to the Consumer and Predicate interfaces, with an integer kind choosing
 * how each call is handled. In accept, kinds 0 to 15 other than 8, and 19 to 21, invoke the target
 * as a one-argument function. Kind 8 passes the function and value to
 * CalroVelManager.acceptCallUser. Every other kind treats the target as Preferences. In test,
 * every kind invokes the target as a function returning Boolean.
 */
package app.adapters

import com.norvivex.flex.app.Preferences
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import qp.Consumer
import qp.Predicate

class CallbackAdapter2(private val target: Any, private val kind: Int) : Consumer<Any?>, Predicate<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            // The cast checks only that the target is a function, since its parameter types are
            // erased at runtime, so a non-function target throws ClassCastException here.
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            3 -> (target as (Any?) -> Any?).invoke(value)
            4 -> (target as (Any?) -> Any?).invoke(value)
            5 -> (target as (Any?) -> Any?).invoke(value)
            6 -> (target as (Any?) -> Any?).invoke(value)
            7 -> (target as (Any?) -> Any?).invoke(value)
            // Kind 8 routes the call through CalroVelManager instead of invoking target directly.
            8 -> CalroVelManager.acceptCallUser(target as (Any?) -> Any?, value)
            9 -> (target as (Any?) -> Any?).invoke(value)
            10 -> (target as (Any?) -> Any?).invoke(value)
            11 -> (target as (Any?) -> Any?).invoke(value)
            12 -> (target as (Any?) -> Any?).invoke(value)
            13 -> (target as (Any?) -> Any?).invoke(value)
            14 -> (target as (Any?) -> Any?).invoke(value)
            15 -> (target as (Any?) -> Any?).invoke(value)
            19 -> (target as (Any?) -> Any?).invoke(value)
            20 -> (target as (Any?) -> Any?).invoke(value)
            21 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                // Reached for kinds 16 to 18, above 21 or below 0, so a function target built for
                // test throws ClassCastException if passed to accept.
                val preferences = target as Preferences
                val triple = value as Triple<*, *, *>
                // "1" sets the flag, "0" clears it; any other value leaves it unchanged
                if ((triple.third as String) == "1") preferences.setFlag(true)
                if ((triple.third as String) == "0") preferences.setFlag(false)
            }
        }
    }

    /**
     * Each branch does the same call, so kind does not change the result; a non-Boolean return
     * from the target throws ClassCastException.
     */
    override fun test(value: Any): Boolean = when (kind) {
        16 -> (target as (Any?) -> Boolean).invoke(value)
        17 -> (target as (Any?) -> Boolean).invoke(value)
        18 -> (target as (Any?) -> Boolean).invoke(value)
        else -> (target as (Any?) -> Boolean).invoke(value)
    }
}
