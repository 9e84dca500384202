/*
 * Retrofit declaration of a single GET that fetches a ChannelZoneResponse for a server id. It
 * sends the caller's Authorization value along with a JSON Accept header.
 */
package belvevo

import com.norvivex.connectiongateway.retrofit.channel_zones.dto.ChannelZoneResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface ChannelZoneApi {
    @Headers("Accept:application/json;version:1.0")
    @GET("/api/unities/server_id/{serverId}")
    fun fetchByServerId(
        @Header("Authorization") authorization: String,
        @Path("serverId") serverId: Int,
    ): Observable<ChannelZoneResponse>
}
