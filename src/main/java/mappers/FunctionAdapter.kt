package mappers

import io.reactivex.functions.Function

/**
 * A typed Kotlin function as RxJava's map function over untyped items; kind tells the call sites
 * apart and changes nothing. The function must not return null.
 */
class FunctionAdapter(private val function: (Nothing) -> Any?, private val kind: Int) : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any = (function as (Any?) -> Any?)(value)!!
}
