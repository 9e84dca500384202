/*
 * Declares a startable, stoppable stream of server-sent event data per gateway URL.
 */
package app.events

import com.norvivex.connectiongateway.retrofit.sse.dto.SseData
import io.reactivex.Observable

interface SseSource {
    fun subscribe(gatewayUrl: String): Observable<SseData>
    fun start()
    fun stop()
}
