package app.adapters

import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import app.lwp.handlers.CalriRenPresenter
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Wraps a Kotlin function as the predicate, consumer and mapping interfaces.
 * [kind] tells the call sites apart; every case forwards to [function].
 */
class Function1Adapter<T>(
    function: (T) -> Any?,
    @JvmField
    val kind: Int
) : Consumer<T>,
    qp.RxPredicate<T>,
    Function<T, Any?> {
    /** Callers hand in functions of their own argument type; each is called with what the stream gives it. */
    @Suppress("UNCHECKED_CAST") @JvmField val function = function as (Any?) -> Any?

    /**
     * Every kind casts the result to Boolean, so a null or non-Boolean result from function throws
     * instead of counting as false.
     */
    override fun a(t: T): Boolean = when (kind) {
        10 -> function.invoke(t) as Boolean
        else -> function.invoke(t) as Boolean
    }

    /**
     * Whatever function returns is discarded.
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

            11 -> function.invoke(t)

            12 -> function.invoke(t)

            14 -> function.invoke(t)

            // The only kind that does not invoke function directly: both function and t go to
            // handlePttStateError, which decides whether and how function runs.
            15 -> PtvCallManager.handlePttStateError(function, t)

            16 -> function.invoke(t)

            17 -> function.invoke(t)

            18 -> function.invoke(t)

            19 -> function.invoke(t)

            20 -> function.invoke(t)

            21 -> function.invoke(t)

            22 -> function.invoke(t)

            23 -> function.invoke(t)

            24 -> function.invoke(t)

            else -> function.invoke(t)
        }
    }

    /**
     * The casts only check the result's type. Null passes every branch. A mismatch throws, e.g.
     * kind 3 expects Long, so an Int result fails. The ObservableSource casts check only the class, not its
     * type argument.
     */
    override fun apply(t: T & Any): Any? = when (kind) {
        0 -> function.invoke(t) as String?

        1 -> function.invoke(t) as ObservableSource<*>?

        2 -> function.invoke(t) as ObservableSource<*>?

        3 -> function.invoke(t) as Long?

        4 -> function.invoke(t) as ObservableSource<*>?

        5 -> function.invoke(t) as CalriRenPresenter?

        6 -> function.invoke(t) as Int?

        else -> function.invoke(t) as ObservableSource<*>?
    }
}
