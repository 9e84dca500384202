package app.telephony

import app.call.state.WelsaFenPresenter
import app.feature.MenuHost
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

// Wraps a Kotlin function as an Rx mapping function; kind selects the result type.
class RxValueMapper(val function: (Any?) -> Any?, val kind: Int) : Function<Any?, Any> {
  override fun apply(p0: Any): Any {
    // Kind numbers differ from the other mappers. An unmatched kind is cast to WelsaFenPresenter;
    // a wrong type or null result fails the cast.
    when(kind) {
      0 -> return function(p0) as Boolean
      1 -> return function(p0) as MenuHost
      2 -> return function(p0) as List<*>
      3 -> return function(p0) as ObservableSource<*>
      4 -> return function(p0) as Int
      5 -> return function(p0) as ObservableSource<*>
      6 -> return function(p0) as WelsaFenPresenter
      7 -> return function(p0) as ObservableSource<*>
      8 -> return function(p0) as List<*>
      9 -> return function(p0) as ObservableSource<*>
      10 -> return function(p0) as ObservableSource<*>
      else -> return function(p0) as WelsaFenPresenter
    }
  }
}
