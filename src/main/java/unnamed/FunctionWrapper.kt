/*
 * Adapts one function to both an Rx predicate and a Consumer, with mode picking how accept handles
 * its input.
 */
package unnamed

import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import io.reactivex.functions.Consumer

class FunctionWrapper(private val function: (Any?) -> Any?, private val mode: Int): qp.RxPredicate<Any?>, Consumer<Any?> {
    /**
     * Every mode casts the result to Boolean, so a function that returns anything else throws
     * ClassCastException.
     */
    override fun a(t: Any?): Boolean {
        when (mode) {
            4, 7, 14, 16 -> return function(t) as Boolean
            0 -> return function(t) as Boolean
            else -> return function(t) as Boolean
        }
    }

    override fun accept(t: Any?) {
        when (mode) {
            2, 5, 6, 8, 9, 10, 11, 12, 13, 18, 19, 20, 23, 25 -> function(t)
            1 -> function(t)
            17 -> function(t)
            3 -> function(t)
            21 -> function(t)
            22 -> function(t)
            // Mode 15 routes the function and value through
            // PtvCallManager.handleEmergencyCallError; every other mode calls the function and
            // discards its result.
            15 -> PtvCallManager.handleEmergencyCallError(function, t)
            24 -> function(t)
            else -> function(t)
        }
    }
}
