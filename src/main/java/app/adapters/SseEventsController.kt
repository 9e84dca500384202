package app.adapters

import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import mp.l_2
import retrofit2.Response

/**
 * connect and updateFilter return Response<Void>, so only the status and headers carry
 * information.
 */
interface SseEventsController {
    fun connect() : l_2<Response<Void>>
    /** The pong to the gateway's pings; by default the connect call. */
    fun sendPong() : l_2<Response<Void>> = connect()
    fun disconnect()
    fun updateFilter(p0: SseEventsFilter) : l_2<Response<Void>>
    fun reset()
    fun release()
}
