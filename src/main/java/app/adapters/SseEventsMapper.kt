package app.adapters

import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import qp.Function

class SseEventsMapper(private val owner: ValviRoGatewayRepository, private val filter: SseEventsFilter) : Function<Any?, Any?> {
    /**
     * The value must be the token String. The result is null when lwpTokenService is null.
     */
    override fun apply(value: Any): Any? =
        (value as String).let { owner.lwpTokenService?.putEventsFilter(it, filter) }
}
