/*
 * Adapts one single-argument function two ways: as a boolean test, which needs the function to
 * return a Boolean, and as an RxJava Consumer that discards the result.
 */
package app.ptt5

import functions.BooleanUnaryOperator
import io.reactivex.functions.Consumer

class SelectDialogConsumer<T>(
    val function: (T) -> Any?,
    val kind: Int,
) : BooleanUnaryOperator<T>, Consumer<T> {
    override fun test(a: T): Boolean {
        @Suppress("UNCHECKED_CAST") return (function as (Any?) -> Any?).invoke(a) as Boolean
    }

    override fun accept(a: T) {
        @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any?).invoke(a)
    }

}
