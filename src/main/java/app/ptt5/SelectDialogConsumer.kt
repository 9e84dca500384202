package app.ptt5

import functions.BooleanUnaryOperator
import functions.Consumer2

class SelectDialogConsumer(
    val function: (Any?) -> Any?,
    val kind: Int,
) : BooleanUnaryOperator<Any?>, Consumer2<Any?> {
    override fun test(a: Any?): Boolean {
        return function.invoke(a) as Boolean
    }

    /**
     * The function is called directly, whatever kind holds.
     */
    override fun accept(a: Any?) {
        function.invoke(a)
    }

}
