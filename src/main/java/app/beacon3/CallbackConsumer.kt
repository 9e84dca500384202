package app.beacon3

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer; the callback's return value is discarded.
 */
class CallbackConsumer(
    private val callback: (Any?) -> Any?,
    private val kind: Int,
) : Consumer<Any?> {
    // Every kind forwards the value to the callback
    override fun accept(value: Any?) {
        callback(value)
    }
}
