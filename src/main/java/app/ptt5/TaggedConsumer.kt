/*
 * Wraps an untyped function as a boolean test, which needs a Boolean result, and as an RxJava
 * Consumer that ignores the result.
 */
package app.ptt5

import functions.BooleanUnaryOperator
import io.reactivex.functions.Consumer

class TaggedConsumer(
    val function: (Any?) -> Any?,
    val kind: Int,
) : BooleanUnaryOperator<Any?>, Consumer<Any?> {
    override fun test(a: Any?): Boolean {
        return function.invoke(a) as Boolean
    }

    override fun accept(a: Any?) {
        function.invoke(a)
    }

}
