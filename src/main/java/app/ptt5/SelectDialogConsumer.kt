package app.ptt5

import functions.BooleanUnaryOperator
import functions.Consumer2

class SelectDialogConsumer(
    val function: (Nothing) -> Any?,
    val kind: Int,
) : BooleanUnaryOperator<Any?>, Consumer2<Any?> {
    override fun test(a: Any?): Boolean {
        @Suppress("UNCHECKED_CAST") return (function as (Any?) -> Any?).invoke(a) as Boolean
    }

    /**
     * The function is called directly, whatever kind holds.
     */
    override fun accept(a: Any?) {
        @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any?).invoke(a)
    }

}
