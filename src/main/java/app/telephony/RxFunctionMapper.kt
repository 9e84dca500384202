/*
 * Adapts a Kotlin lambda to RxJava's Function: apply calls it and casts the result to the type
 * picked by kind, so one class serves several operators.
 */
package app.telephony

import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import bravibex.BraviBexViewModel.StateHolder

// Wraps a Kotlin function as an Rx mapping function; kind selects the result type.
class RxFunctionMapper<T>(function: (T) -> Any?, val kind: Int) : Function<T, Any> {
    /**
     * The widening cast is unchecked because generic types are erased, so it never fails here.
     */
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?
  override fun apply(p0: T & Any): Any {
    // Kind 7 casts to StateHolder; an unlisted kind casts to String, and a null or mismatched
    // result throws.
    when(kind) {
      0 -> return function(p0) as Boolean
      1 -> return function(p0) as SingleSource<*>
      2 -> return function(p0) as List<*>
      3 -> return function(p0) as ObservableSource<*>
      4 -> return function(p0) as ObservableSource<*>
      5 -> return function(p0) as Pair<*, *>
      6 -> return function(p0) as CompletableSource
      7 -> return function(p0) as StateHolder
      8 -> return function(p0) as List<*>
      9 -> return function(p0) as Pair<*, *>
      10 -> return function(p0) as ObservableSource<*>
      11 -> return function(p0) as SingleSource<*>
      else -> return function(p0) as String
    }
  }
}
