package app.adapters

import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import io.reactivex.Observable
import retrofit2.Response

/**
 * connect and updateFilter return Response<Void>, so only the status and headers carry
 * information.
 */
interface SseEventsController {
    fun connect() : Observable<Response<Void>>
    /** The pong to the gateway's pings; by default the connect call. */
    fun sendPong() : Observable<Response<Void>> = connect()
    fun disconnect()
    fun updateFilter(p0: SseEventsFilter) : Observable<Response<Void>>
    fun reset()
    fun release()
}
