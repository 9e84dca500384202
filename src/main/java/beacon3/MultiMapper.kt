package beacon3

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * A function that maps each item onto a new stream, as switchMap and flatMap take it, over items
 * of any declared type (the function's parameter type is trusted); kind tells the call sites apart
 * and changes nothing.
 */
class MultiMapper<T, R : Any>(private val function: (T) -> ObservableSource<R>, private val kind: Int) : Function<Any, ObservableSource<R>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): ObservableSource<R> = function(value as T)
}
