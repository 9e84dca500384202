package beacon3

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * A function that maps each value onto a new stream, as switchMap and flatMap take it; kind
 * tells the call sites apart and changes nothing.
 */
class MultiMapper<T : Any, R : Any>(private val function: (T) -> ObservableSource<R>, private val kind: Int) : Function<T, ObservableSource<R>> {
    override fun apply(value: T): ObservableSource<R> = function(value)
}
