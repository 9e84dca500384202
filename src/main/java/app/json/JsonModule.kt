/*
 * A singleton that builds the app's Gson and offers helpers for coroutine continuations and thread
 * context. create gives the builder a deserializer for each of three DTO types plus a serializer
 * for WaypointDto, sets a date pattern with milliseconds and zone offset, and returns the
 * resulting gson. The continuation helpers create or reuse oq.k_2 instances.
 */
package app.json

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenDto
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle
import network.interceptors.ServiceFactory

object JsonModule : ServiceFactory {

    /** Callers build the factory with a call; there is one. */
    operator fun invoke() = this

    // Reuses the continuation's cancellable wrapper when it can be reset, otherwise creates a new one.
    fun cancellableOf(continuation: Continuation<*>): oq.k_2<*> {
        // For a tq.g_2 continuation, the result of i() is kept only if B() holds on it. Other
        // continuations get a new instance built with 1. When reuse fails, the fallback below
        // builds one with 2.
        val impl = if (continuation is tq.g_2<*>) {
            continuation.i()?.takeIf { it.B() }
        } else {
            oq.k_2(continuation, 1)
        }
        return impl ?: oq.k_2(continuation, 2)
    }

    /**
     * Casts the receiver to oq.k_2, so any other implementation throws ClassCastException. The
     * handle is wrapped in oq.r0_2 before being passed to j.
     */
    fun oq.j_2<*>.dispatchResult(handle: DisposableHandle) {
        (this as oq.k_2<*>).j(oq.r0_2(handle))
    }

    override fun create(): com.google.gson.Gson {
        val builder = m1.GsonMapperBuilder()
        builder.b(EmergencyEventType::class.java, EmergencyEventType.Deserializer())
        builder.b(WelsaFenDto::class.java, WelsaFenDto.Deserializer())
        builder.b(WaypointDto::class.java, WaypointDto.Deserializer())
        builder.b(WaypointDto::class.java, WaypointDto.Serializer())
        builder.h = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
        return builder.a().gson
    }

    // Runs the block with the context's thread state installed, restoring it afterwards.
    fun withThreadContext(
        context: CoroutineContext, value: Any?,
        countOrElement: Any?, block: suspend (Any?) -> Any?,
        continuation: Continuation<Any?>,
    ): Any? {
        // The returned old value is what the finally block hands back, so the state is restored
        // even when the block throws.
        val oldValue = tq.b0_2.c(context, countOrElement)
        try {
            val scope = sq.y_2(continuation, context)
            @Suppress("UNCHECKED_CAST")
            return (block as (Any?, Continuation<Any?>) -> Any?).invoke(value, scope)
        } finally {
            tq.b0_2.a(context, oldValue)
        }
    }

}
