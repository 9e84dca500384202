package app.telephony

import mp.d_2
import mp.q_2
import mp.w_2
import qp.o_2
import bravibex.BraviBexViewModel.StateHolder

// Wraps a Kotlin function as an Rx mapping function; kind selects the result type.
class RxFunctionMapper<T>(function: (T) -> Any?, val kind: Int) : o_2<T, Any> {
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?
  override fun apply(p0: T & Any): Any {
    // Kinds 5 and 9 give a Pair, 7 a StateHolder; any unlisted kind must return a String. A null
    // result fails every cast.
    when(kind) {
      0 -> return function(p0) as Boolean
      1 -> return function(p0) as w_2<*>
      2 -> return function(p0) as List<*>
      3 -> return function(p0) as q_2<*>
      4 -> return function(p0) as q_2<*>
      5 -> return function(p0) as Pair<*, *>
      6 -> return function(p0) as d_2
      7 -> return function(p0) as StateHolder
      8 -> return function(p0) as List<*>
      9 -> return function(p0) as Pair<*, *>
      10 -> return function(p0) as q_2<*>
      11 -> return function(p0) as w_2<*>
      else -> return function(p0) as String
    }
  }
}
