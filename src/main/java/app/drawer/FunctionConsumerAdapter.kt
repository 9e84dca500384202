/*
 * Wraps one function as both an Rx consumer and a predicate. Whatever the value of kind, accept
 * passes obj to function and ignores what it returns.
 */
package app.drawer

import qp.Consumer
import qp.RxPredicate

class FunctionConsumerAdapter(
    private val function: (Any?) -> Any?,
    private val kind: Int,
) : Consumer<Any?>, RxPredicate<Any?> {
    override fun accept(obj: Any?) {
        when (kind) {
            0 -> function(obj)
            1 -> function(obj)
            2 -> function(obj)
            3 -> function(obj)
            4 -> function(obj)
            6 -> function(obj)
            7 -> function(obj)
            8 -> function(obj)
            9 -> function(obj)
            10 -> function(obj)
            11 -> function(obj)
            12 -> function(obj)
            13 -> function(obj)
            14 -> function(obj)
            15 -> function(obj)
            16 -> function(obj)
            17 -> function(obj)
            18 -> function(obj)
            19 -> function(obj)
            20 -> function(obj)
            21 -> function(obj)
            22 -> function(obj)
            24 -> function(obj)
            else -> function(obj)
        }
    }

    /**
     * For every kind, the result of function is cast to Boolean, so function must return a Boolean
     * here or the cast throws ClassCastException.
     */
    override fun a(t: Any?): Boolean = when (kind) {
        5 -> function(t) as Boolean
        else -> function(t) as Boolean
    }
}
