package app.pelletia

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import qp.RxPredicate

/**
 * Adapts a Kotlin function to the Rx function, consumer and predicate forms. The kind names the
 * call site and does not change what is done: the function gets the value in each form, and as a
 * predicate its result must be a Boolean.
 */
class Function1ActionAdapter(function: Function1<*, *>, val kind: Int) : Function<Any, Any>, Consumer<Any>, RxPredicate<Any> {

    @Suppress("UNCHECKED_CAST")
    val function = function as (Any?) -> Any?

    override fun apply(t: Any): Any = function(t)!!

    override fun accept(t: Any) {
        function(t)
    }

    override fun a(t: Any): Boolean = function(t) as Boolean
}
