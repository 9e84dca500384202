package app.adapters

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as the predicate and consumer interfaces.
 * [kind] tells the call sites apart; every case forwards to [function].
 */
class Function1ConsumerAdapter<T>(
    function: (T) -> Any?,
    @JvmField
    val kind: Int
) : Consumer<T>,
    qp.RxPredicate<T> {
    /** Callers hand in functions of their own argument type; each is called with what the stream gives it. */
    @Suppress("UNCHECKED_CAST") @JvmField val function = function as (Any?) -> Any?

    /**
     * Kinds 11, 12 and 21 are listed. All branches cast to Boolean, so a null or non-Boolean
     * result from function throws.
     */
    override fun a(t: T): Boolean = when (kind) {
        11 -> function.invoke(t) as Boolean
        12 -> function.invoke(t) as Boolean
        21 -> function.invoke(t) as Boolean
        else -> function.invoke(t) as Boolean
    }

    /**
     * Kinds 11, 12 and 21 reach else, which invokes function like every listed case. Any kind is
     * accepted, and the returned value is discarded.
     */
    override fun accept(t: T) {
        when (kind) {
            0 -> function.invoke(t)

            1 -> function.invoke(t)

            2 -> function.invoke(t)

            3 -> function.invoke(t)

            4 -> function.invoke(t)

            5 -> function.invoke(t)

            6 -> function.invoke(t)

            7 -> function.invoke(t)

            8 -> function.invoke(t)

            9 -> function.invoke(t)

            10 -> function.invoke(t)

            13 -> function.invoke(t)

            14 -> function.invoke(t)

            15 -> function.invoke(t)

            16 -> function.invoke(t)

            17 -> function.invoke(t)

            18 -> function.invoke(t)

            19 -> function.invoke(t)

            20 -> function.invoke(t)

            else -> function.invoke(t)
        }
    }
}
