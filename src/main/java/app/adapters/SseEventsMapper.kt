/*
 * Chain step that turns an upstream token into a call sending the fixed filter to the SSE events
 * filter service; a non-String value throws ClassCastException.
 */
package app.adapters

import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import qp.Function

class SseEventsMapper(private val owner: ValviRoGatewayRepository, private val filter: SseEventsFilter) : Function<Any?, Any?> {
    /**
     * The value must be the token String.
     */
    override fun apply(value: Any): Any? =
        (value as String).let { owner.sseEventsFilterService.putEventsFilter(it, filter) }
}
