package app.rx

/**
 * Hands each value (an error, mostly) to a Kotlin function as an Rx consumer; kind tells the call
 * sites apart and changes nothing.
 */
class ErrorConsumerAdapter(private val target: Any, private val kind: Int = 0) : io.reactivex.functions.Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Unit)(value)
    }
}
