/*
 * Wraps one untyped function so it can serve as a two-argument boolean test, an RxJava Function3
 * returning a List, or a two-argument ResultListener returning a Pair.
 */
package app.ptt5

import functions.BiCondition
import functions.ResultListener

class RuntimeBuilder(val function: Function<*>) :
    ResultListener<Any?, Any?, Any?>, io.reactivex.functions.Function3<Any, Any, Any, Any>, BiCondition<Any?, Any?> {
    override fun test(a: Any?, b: Any?): Boolean {
        // Both casts are checked at call time: a function of another arity, or one that returns
        // something other than a Boolean, throws ClassCastException.
        return (function as (Any?, Any?) -> Any?).invoke(a, b) as Boolean
    }

    override fun apply(a: Any, b: Any, c: Any): Any {
        return (function as (Any?, Any?, Any?) -> Any?).invoke(a, b, c) as List<*>
    }

    override fun apply(a: Any?, b: Any?): Any? {
        return (function as (Any?, Any?) -> Any?).invoke(a, b) as Pair<*, *>
    }
}
