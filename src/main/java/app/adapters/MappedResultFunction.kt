/*
 * Adapts a target object to RxJava's Function, and impl decides how apply uses it. For codes 0 to
 * 18 the target must be a Kotlin function. Any other code needs a ZoneSource, whose api fetches
 * zones for the String input and maps them through ZoneSource.ApplyFunction.
 */
package app.adapters

import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import io.reactivex.functions.Function
import statemachine.State
import zones.ZoneSource

@Suppress("UNCHECKED_CAST")
class MappedResultFunction(target : Any, val impl : Int) : Function<Any?, Any?> {
    val t = target
    override fun apply(p0: Any): Any? = when (impl) {
        0 -> (t as Function1<Any?, Any?>)(p0)
        // Typed casts like this one check only the result's type, so a null passes and a wrong
        // type throws ClassCastException.
        1 -> (t as Function1<Any?, Any?>)(p0) as List<*>?
        2 -> (t as Function1<Any?, Any?>)(p0)
        3 -> (t as Function1<Any?, Any?>)(p0)
        4 -> (t as Function1<Any?, Any?>)(p0)
        5 -> (t as Function1<Any?, Any?>)(p0) as Boolean?
        6 -> (t as Function1<Any?, Any?>)(p0)
        7 -> (t as Function1<Any?, Any?>)(p0)
        8 -> (t as Function1<Any?, Any?>)(p0)
        9 -> (t as Function1<Any?, Any?>)(p0)
        10 -> (t as Function1<Any?, Any?>)(p0)
        11 -> (t as Function1<Any?, Any?>)(p0) as List<*>?
        12 -> (t as Function1<Any?, Any?>)(p0) as MaptoolPosition?
        13 -> (t as Function1<Any?, Any?>)(p0)
        14 -> (t as Function1<Any?, Any?>)(p0)
        15 -> (t as Function1<Any?, Any?>)(p0) as String?
        16 -> (t as Function1<Any?, Any?>)(p0)
        17 -> (t as Function1<Any?, Any?>)(p0)
        // Code 18 passes the function and value to State.applyTimeoutMapper rather than calling it
        // here.
        18 -> State.applyTimeoutMapper(t as Function1<Any?, Any?>, p0)
        else -> (t as ZoneSource).run {
            p0 as String
            api?.getZones(p0)?.map(ZoneSource.ApplyFunction)
        }
    }
}
