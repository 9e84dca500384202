package app.pelletia

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * A Kotlin function as an Rx mapping function; kind 1 is a stream-returning step (switchMap), as
 * the file download use case passes its cache check.
 */
class Function1MapAdapter<T : Any, R>(
    private val function: (T) -> ObservableSource<out R>,
    val kind: Int
) : Function<T, ObservableSource<out R>> {
    override fun apply(value: T): ObservableSource<out R> = function(value)
}
