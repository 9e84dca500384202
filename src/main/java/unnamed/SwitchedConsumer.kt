/*
 * Wraps a Kotlin function so that one object can act as an RxJava Consumer or as a qp.RxPredicate.
 * Both entry points pass the item to the same wrapped function; _opcode is only read in accept.
 */
package unnamed

import io.reactivex.functions.Consumer

// Every opcode forwards to the wrapped function.
class SwitchedConsumer<T>(
    _wrappedFunction: (T) -> Any?,
    val _opcode: Int,
) : Consumer<T>, qp.RxPredicate<T>{
    /**
     * Widening the parameter to Any? lets both methods call the function with a T without further
     * casts; the cast is unchecked, so a wrong item type fails inside the function.
     */
    @Suppress("UNCHECKED_CAST") val _wrappedFunction = _wrappedFunction as (Any?) -> Any?
    override fun a(t: T): Boolean {
        // A null or non-Boolean result makes this cast throw.
        return _wrappedFunction(t) as Boolean
    }

    /**
     * The result is discarded, and values 14 and 19, which are not listed, reach else, which makes
     * the same call.
     */
    override fun accept(t: T) {
        when (_opcode) {
            0 -> _wrappedFunction(t);
            1 -> _wrappedFunction(t);
            2 -> _wrappedFunction(t);
            3 -> _wrappedFunction(t);
            4 -> _wrappedFunction(t);
            5 -> _wrappedFunction(t);
            6 -> _wrappedFunction(t);
            7 -> _wrappedFunction(t);
            8 -> _wrappedFunction(t);
            9 -> _wrappedFunction(t);
            10 -> _wrappedFunction(t);
            11 -> _wrappedFunction(t);
            12 -> _wrappedFunction(t);
            13 -> _wrappedFunction(t);
            15 -> _wrappedFunction(t);
            16 -> _wrappedFunction(t);
            17 -> _wrappedFunction(t);
            18 -> _wrappedFunction(t);
            20 -> _wrappedFunction(t);
            21 -> _wrappedFunction(t);
            22 -> _wrappedFunction(t);
            23 -> _wrappedFunction(t);
            else -> _wrappedFunction(t)
        }
    }

}
