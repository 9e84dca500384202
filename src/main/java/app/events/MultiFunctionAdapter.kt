package app.events

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import qp.RxPredicate

/** Adapts a Kotlin function to the predicate, consumer and mapper callbacks; [kind] tells the call sites apart. */
class MultiFunctionAdapter(
    @JvmField val function: Function1<*, *>,
    @JvmField val kind: Int
) : RxPredicate<Any>, Consumer<Any>, Function<Any, Any?> {

    /**
     * Any return value of the function is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (function as Function1<Any?, Any?>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any? {
        return (function as Function1<Any?, Any?>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(value: Any): Boolean {
        // A null or non-Boolean result throws here instead of being read as false.
        return (function as Function1<Any?, Any?>).invoke(value) as Boolean
    }
}
