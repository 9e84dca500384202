package app.adapters

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as the predicate and consumer interfaces.
 * [kind] tells the call sites apart; every case forwards to [function].
 */
class Function1PredicateAdapter<T>(
    function: (T) -> Any?,
    @JvmField
    val kind: Int
) : Consumer<T>,
    qp.RxPredicate<T> {
    /** Callers hand in functions of their own argument type; each is called with what the stream gives it. */
    @Suppress("UNCHECKED_CAST") @JvmField val function = function as (Any?) -> Any?

    /**
     * Kinds 5 and 12 are listed here. Every branch casts to Boolean, so a null or non-Boolean
     * result throws.
     */
    override fun a(t: T): Boolean = when (kind) {
        5 -> function.invoke(t) as Boolean
        12 -> function.invoke(t) as Boolean
        else -> function.invoke(t) as Boolean
    }

    /**
     * Kinds 5 and 12 have no case here, but else still invokes function, so no kind is rejected.
     * The result is dropped.
     */
    override fun accept(t: T) {
        when (kind) {
            0 -> function.invoke(t)

            1 -> function.invoke(t)

            2 -> function.invoke(t)

            3 -> function.invoke(t)

            4 -> function.invoke(t)

            6 -> function.invoke(t)

            7 -> function.invoke(t)

            8 -> function.invoke(t)

            9 -> function.invoke(t)

            10 -> function.invoke(t)

            11 -> function.invoke(t)

            13 -> function.invoke(t)

            14 -> function.invoke(t)

            15 -> function.invoke(t)

            16 -> function.invoke(t)

            17 -> function.invoke(t)

            18 -> function.invoke(t)

            else -> function.invoke(t)
        }
    }
}
