package mappers

import io.reactivex.functions.Function

/**
 * A typed Kotlin function as RxJava's map function over the items it takes; kind tells the call sites
 * apart and changes nothing. The function must not return null.
 */
class FunctionAdapter<T>(private val function: (T) -> Any?, private val kind: Int) : Function<T, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: T & Any): Any = (function as (Any?) -> Any?)(value)!!
}
