/*
 * Wraps a one-argument function as an RxJava Function and checks the result against the type that
 * kind picks before returning it. A null result passes every branch because each cast is nullable.
 * A result of the wrong class throws ClassCastException.
 */
package app.adapters2

import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import io.reactivex.functions.Function
import app.call.state.WelsaFenPresenter
import kotlin.Triple
import reactive.EventRecord
import reactive.ObservableSource

class EventMapperFunction<T>(
    function: (T) -> Any?,
    val kind: Int
) : Function<T, Any?> {
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?
    override fun apply(event: T & Any): Any? {
        // For example, kind 2 accepts a String result but throws if function returns a number; any
        // kind above 9 expects a Triple.
        when (kind) {
            0 -> return function.invoke(event) as ObservableSource<*>?
            1 -> return function.invoke(event) as EventRecord<*>?
            2 -> return function.invoke(event) as String?
            3 -> return function.invoke(event) as ObservableSource<*>?
            4 -> return function.invoke(event) as ObservableSource<*>?
            5 -> return function.invoke(event) as WelsaFenPresenter?
            6 -> return function.invoke(event) as MaptoolPosition?
            7 -> return function.invoke(event) as ObservableSource<*>?
            8 -> return function.invoke(event) as ObservableSource<*>?
            9 -> return function.invoke(event) as ObservableSource<*>?
            else -> return function.invoke(event) as Triple<*, *, *>?
        }
    }
}
