/*
 * Adapts a single Function1 to both the RxJava Consumer and Predicate interfaces. Every value of
 * kind runs the function identically, so kind has no effect on behaviour.
 */
package app.ptt5

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class Function1Adapter(val function: Function1<Any, Any>, val kind: Int) : Consumer<Any>,
        Predicate<Any> {

    override fun test(param: Any) = when (kind) {
        // The result must be a Boolean, or the cast throws ClassCastException.
        9 -> function(param) as Boolean
        else -> function(param) as Boolean
    }

    /**
     * accept calls the function and discards its result.
     */
    override fun accept(t: Any) {
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            2 -> function(t)
            3 -> function(t)
            4 -> function(t)
            5 -> function(t)
            6 -> function(t)
            7 -> function(t)
            8 -> function(t)
            10 -> function(t)
            11 -> function(t)
            12 -> function(t)
            13 -> function(t)
            14 -> function(t)
            16 -> function(t)
            17 -> function(t)
            18 -> function(t)
            19 -> function(t)
            else -> function(t)
        }
    }

}
