package app.events

import com.norvivex.connectiongateway.retrofit.sse.dto.SseData
import mp.l_2

/**
 * Server-sent event feed: subscribe yields SseData for one gateway URL.
 */
interface SseSource {
    fun subscribe(gatewayUrl: String): l_2<SseData>
    fun start()
    fun stop()
}
