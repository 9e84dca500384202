package app.listening

import io.reactivex.functions.Function

class MappingFunction(
    private val arg: (Any?) -> Any?,
    private val type: Int
): Function<Any, Any?> {
    /**
     * Every type gives the same result. The value, and any exception, come straight from arg.
     */
    override fun apply(t1: Any): Any? {
        // Every type stands for another call site; each one applies the wrapped function.
        val result = when (type) {
            0 -> arg(t1)
            1 -> arg(t1)
            2 -> arg(t1)
            3 -> arg(t1)
            4 -> arg(t1)
            5 -> arg(t1)
            6 -> arg(t1)
            7 -> arg(t1)
            8 -> arg(t1)
            9 -> arg(t1)
            10 -> arg(t1)
            11 -> arg(t1)
            else -> arg(t1)
        }
        return result
    }
}
