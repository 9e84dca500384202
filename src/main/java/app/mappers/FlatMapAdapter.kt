package app.mappers

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function that returns a stream to the function form flatMap takes. The kind names
 * the call site; the function's result must be an ObservableSource.
 */
class FlatMapAdapter(function: Function1<*, *>, val kind: Int) : Function<Any, ObservableSource<Any>> {

    @Suppress("UNCHECKED_CAST")
    private val function = function as (Any?) -> Any?

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): ObservableSource<Any> = function(t) as ObservableSource<Any>
}
