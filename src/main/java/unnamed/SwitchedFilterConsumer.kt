/*
 * Non-generic variant for Any? items, in which one wrapped function serves as a filter through a
 * and as a per-item callback through accept.
 */
package unnamed

import io.reactivex.functions.Consumer

// Every opcode forwards to the wrapped function.
class SwitchedFilterConsumer(
    val _wrappedFunction: (Any?) -> Any?,
    val _opcode: Int,
) : qp.RxPredicate<Any?>, Consumer<Any?>{
    /**
     * Cases 0, 14 and else all cast the result to Boolean, so any _opcode filters the same way; a
     * null or non-Boolean result throws.
     */
    override fun a(t: Any?): Boolean {
        return when (_opcode) {
            0 -> _wrappedFunction(t) as Boolean
            14 -> _wrappedFunction(t) as Boolean
            else -> _wrappedFunction(t) as Boolean
        }
    }

    /**
     * The value returned by the wrapped function is ignored; the unlisted values 0 and 14 reach
     * else.
     */
    override fun accept(t: Any?) {
        when (_opcode) {
            1 -> _wrappedFunction(t)
            2 -> _wrappedFunction(t)
            3 -> _wrappedFunction(t)
            4 -> _wrappedFunction(t)
            5 -> _wrappedFunction(t)
            6 -> _wrappedFunction(t)
            7 -> _wrappedFunction(t)
            8 -> _wrappedFunction(t)
            9 -> _wrappedFunction(t)
            10 -> _wrappedFunction(t)
            11 -> _wrappedFunction(t)
            12 -> _wrappedFunction(t)
            13 -> _wrappedFunction(t)
            15 -> _wrappedFunction(t)
            16 -> _wrappedFunction(t)
            17 -> _wrappedFunction(t)
            18 -> _wrappedFunction(t)
            19 -> _wrappedFunction(t)
            else -> _wrappedFunction(t)
        }
    }

}
