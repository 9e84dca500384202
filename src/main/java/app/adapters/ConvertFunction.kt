/*
 * Wraps a one-argument function as a qp Function whose apply calls it once and checks the result
 * against a type chosen by kind. Kinds 0, 3 and 4 and any unlisted kind expect an
 * ObservableSource; the others expect a WelsaFenLite, List, String, Map or Pair.
 */
package app.adapters

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite
import io.reactivex.ObservableSource
import qp.Function

// Invokes the wrapped function; kind selects the type its result is cast to.
class ConvertFunction(private val function: (Any?) -> Any?, private val kind: Int) : Function<Any?, Any?> {
    override fun apply(value: Any): Any? = when (kind) {
        // Every cast admits null, so a null result passes through, while a result of another type
        // throws ClassCastException.
        0 -> function(value) as ObservableSource<*>?
        1 -> function(value) as WelsaFenLite?
        2 -> function(value) as List<*>?
        3 -> function(value) as ObservableSource<*>?
        4 -> function(value) as ObservableSource<*>?
        5 -> function(value) as String?
        6 -> function(value) as List<*>?
        7 -> function(value) as Map<*, *>?
        8 -> function(value) as Pair<*, *>?
        9 -> function(value) as String?
        else -> function(value) as ObservableSource<*>?
    }
}
