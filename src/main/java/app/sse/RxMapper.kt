package app.sse

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import ta.SelectableItem

// Wraps a Kotlin function as an Rx mapping function; kind selects the result type.
class RxMapper(val function: (Any?) -> Any?, val kind: Int) : Function<Any?, Any> {
  override fun apply(p0: Any): Any {
    // A result of another type throws ClassCastException when apply runs. Any kind outside 0 to 8
    // is cast to ObservableSource.
    when(kind) {
      0 -> return function(p0) as ObservableSource<*>
      1 -> return function(p0) as ObservableSource<*>
      2 -> return function(p0) as ObservableSource<*>
      3 -> return function(p0) as ObservableSource<*>
      4 -> return function(p0) as SelectableItem
      5 -> return function(p0) as ObservableSource<*>
      6 -> return function(p0) as ObservableSource<*>
      7 -> return function(p0) as Boolean
      8 -> return function(p0) as List<*>
      else -> return function(p0) as ObservableSource<*>
    }
  }
}
