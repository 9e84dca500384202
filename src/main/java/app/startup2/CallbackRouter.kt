/*
 * Gives a typed function the same two roles: accept runs it and ignores the result, and the
 * predicate method returns its result as a Boolean.
 */
package app.startup2

import io.reactivex.functions.Consumer
import qp.RxPredicate

/** Adapts a function to a consumer and a predicate; the selector tells the creating call sites apart. */
class CallbackRouter<T>(
    handler: (T) -> Any?,
    val selector: Int
) : RxPredicate<T>, Consumer<T> {

    /**
     * Widens the parameter type to Any?; arguments still only come in as T through accept and a.
     */
    @Suppress("UNCHECKED_CAST")
    val handler = handler as (Any?) -> Any?

    override fun accept(value: T) {
        when (selector) {
            0 -> { handler(value) }
            1 -> { handler(value) }
            2 -> { handler(value) }
            3 -> { handler(value) }
            4 -> { handler(value) }
            5 -> { handler(value) }
            6 -> { handler(value) }
            8 -> { handler(value) }
            9 -> { handler(value) }
            10 -> { handler(value) }
            11 -> { handler(value) }
            12 -> { handler(value) }
            13 -> { handler(value) }
            14 -> { handler(value) }
            15 -> { handler(value) }
            16 -> { handler(value) }
            else -> { handler(value) }
        }
    }

    /**
     * Throws if the handler returns anything but a Boolean, null included.
     */
    override fun a(value: T): Boolean = handler(value) as Boolean
}
