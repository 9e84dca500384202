/*
 * Same shape as ConvertFunction with its own table: ObservableSource for kinds 0, 2, 3, 4 and
 * unlisted kinds, String for 1 and 5, then Iterable, CompletableSource, Boolean and Int for 6 to
 * 9.
 */
package app.adapters

import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import qp.Function

// Invokes the wrapped function; kind selects the type its result is cast to.
class MapFunction(private val function: (Any?) -> Any?, private val kind: Int) : Function<Any?, Any?> {
    override fun apply(value: Any): Any? = when (kind) {
        // The casts only check the result, which apply returns unchanged, null included.
        0 -> function(value) as ObservableSource<*>?
        1 -> function(value) as String?
        2 -> function(value) as ObservableSource<*>?
        3 -> function(value) as ObservableSource<*>?
        4 -> function(value) as ObservableSource<*>?
        5 -> function(value) as String?
        6 -> function(value) as Iterable<*>?
        7 -> function(value) as CompletableSource?
        8 -> function(value) as Boolean?
        9 -> function(value) as Int?
        else -> function(value) as ObservableSource<*>?
    }
}
