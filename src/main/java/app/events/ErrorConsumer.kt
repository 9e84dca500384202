package app.events

/**
 * Wraps a handler as RxJava's Consumer, for values or errors: a one-argument function gets what
 * the stream hands on, a no-argument one is just run. [kind] tells the call sites apart.
 */
class ErrorConsumer(val function: Any, val kind: Int = 0) : io.reactivex.functions.Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        if (function is Function1<*, *>) (function as (Any?) -> Any?)(t) else (function as () -> Any?)()
    }
}
