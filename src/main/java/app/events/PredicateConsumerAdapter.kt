package app.events

import io.reactivex.functions.Consumer
import qp.RxPredicate

/** Adapts a Kotlin function to the predicate and consumer callbacks; [kind] tells the call sites apart. */
class PredicateConsumerAdapter(
    @JvmField val function: Function1<*, *>,
    @JvmField val kind: Int
) : Consumer<Any>, RxPredicate<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (function as Function1<Any?, Any?>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(value: Any): Boolean {
        // A null or non-Boolean result throws here rather than counting as false.
        return (function as Function1<Any?, Any?>).invoke(value) as Boolean
    }
}
