/*
 * Wraps one stored function so it can serve as a Consumer, a Predicate or a two-argument
 * BiFunction. Each call casts function to the Kotlin function type that role needs, so the stored
 * function must match the arity and return type of every role it is used in. The kind picks a
 * branch, but only one accept branch differs from plain invocation.
 */
package app.adapters2

import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import io.reactivex.functions.BiFunction
import functions.Consumer
import functions.Predicate
import app.model.User3

class TaggedFunctionWrapper(
    val function: Function<*>,
    val kind: Int
) : Consumer<Any?>, Predicate<Any?>, BiFunction<Any?, Any?, Any?> {
    /**
     * Kinds 8, 10 and every other value behave identically; a null or non-Boolean result throws
     * instead of returning false.
     */
    override fun test(input: Any): Boolean {
        when (kind) {
            8 -> return (function as Function1<Any?, Boolean?>).invoke(input) as Boolean
            10 -> return (function as Function1<Any?, Boolean?>).invoke(input) as Boolean
            else -> return (function as Function1<Any?, Boolean?>).invoke(input) as Boolean
        }
    }

    override fun accept(value: Any?) {
        when (kind) {
            0 -> (function as Function1<Any?, Unit>).invoke(value)
            1 -> (function as Function1<Any?, Unit>).invoke(value)
            2 -> (function as Function1<Any?, Unit>).invoke(value)
            3 -> (function as Function1<Any?, Unit>).invoke(value)
            4 -> (function as Function1<Any?, Unit>).invoke(value)
            5 -> (function as Function1<Any?, Unit>).invoke(value)
            // Kind 6 passes the callback and value to CalroVelManager rather than invoking the
            // callback directly.
            6 -> CalroVelManager.acceptEmergencyState(function as Function1<Any?, Unit>?, value)
            7 -> (function as Function1<Any?, Unit>).invoke(value)
            9 -> (function as Function1<Any?, Unit>).invoke(value)
            11 -> (function as Function1<Any?, Unit>).invoke(value)
            13 -> (function as Function1<Any?, Unit>).invoke(value)
            14 -> (function as Function1<Any?, Unit>).invoke(value)
            15 -> (function as Function1<Any?, Unit>).invoke(value)
            16 -> (function as Function1<Any?, Unit>).invoke(value)
            17 -> (function as Function1<Any?, Unit>).invoke(value)
            else -> (function as Function1<Any?, Unit>).invoke(value)
        }
    }

    /**
     * function must take two arguments. Its result is cast to a non-null User3, so a null or any
     * other type throws instead of being returned.
     */
    override fun apply(t1: Any, t2: Any): Any {
        return (function as Function2<Any?, Any?, Any?>).invoke(
            t1,
            t2
        ) as User3
    }
}
