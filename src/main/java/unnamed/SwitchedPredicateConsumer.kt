/*
 * Generic wrapper that lets one Kotlin function serve as an RxJava Consumer or as a
 * qp.RxPredicate. It widens the function at construction so that both methods can call it
 * directly.
 */
package unnamed

import io.reactivex.functions.Consumer

// Every opcode forwards to the wrapped function.
class SwitchedPredicateConsumer<T>(
    _wrappedFunction: (T) -> Any?,
    val _opcode: Int,
) : Consumer<T>, qp.RxPredicate<T>{
    /**
     * The cast is unchecked, so an item of the wrong type fails inside the wrapped function rather
     * than here.
     */
    @Suppress("UNCHECKED_CAST") val _wrappedFunction = _wrappedFunction as (Any?) -> Any?
    override fun a(p0: T): Boolean {
        // Values 2 and 7 are listed, but they and else all cast the result to Boolean, so a null
        // or non-Boolean result throws.
        return when (_opcode) {
            2 -> _wrappedFunction(p0) as Boolean
            7 -> _wrappedFunction(p0) as Boolean
            else -> _wrappedFunction(p0) as Boolean

        }
    }

    /**
     * Values 2, 7 and 17 are not listed and fall to else, which makes the same call, so accept
     * runs the function for any _opcode and drops its result.
     */
    override fun accept(p0: T) {
        when (_opcode) {
            0 -> _wrappedFunction(p0)
            1 -> _wrappedFunction(p0)
            3 -> _wrappedFunction(p0)
            4 -> _wrappedFunction(p0)
            5 -> _wrappedFunction(p0)
            6 -> _wrappedFunction(p0)
            8 -> _wrappedFunction(p0)
            9 -> _wrappedFunction(p0)
            10 -> _wrappedFunction(p0)
            11 -> _wrappedFunction(p0)
            12 -> _wrappedFunction(p0)
            13 -> _wrappedFunction(p0)
            14 -> _wrappedFunction(p0)
            15 -> _wrappedFunction(p0)
            16 -> _wrappedFunction(p0)
            18 -> _wrappedFunction(p0)
            19 -> _wrappedFunction(p0)
            20 -> _wrappedFunction(p0)
            21 -> _wrappedFunction(p0)
            22 -> _wrappedFunction(p0)
            23 -> _wrappedFunction(p0)
            24 -> _wrappedFunction(p0)
            25 -> _wrappedFunction(p0)
            else -> _wrappedFunction(p0)
        }
    }
}
