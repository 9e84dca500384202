/*
 * Declares the connection-action HTTP calls, each sending the caller's Authorization value and
 * asking for JSON version 1.0. Disconnect, connect and ping return a bodiless Response, so success
 * is read from its status code; connected_users parses into ConnectedDispatchers.
 */
package app.adapters

import com.norvivex.connectiongateway.retrofit.gateway.dto.ConnectedDispatchers
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import io.reactivex.Observable

interface ConnectionApi {

    /**
     * The leading slash makes each path resolve from the host root, ignoring any path part of the
     * base URL.
     */
    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/connection/disconnect")
    fun disconnect(@Header("Authorization") authorization: String): Observable<Response<Void>>

    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/connection/connect")
    fun connect(@Header("Authorization") authorization: String): Observable<Response<Void>>

    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/connection/ping")
    fun ping(@Header("Authorization") authorization: String): Observable<Response<Void>>

    @Headers("Accept:application/json;version:1.0")
    @GET("/actions/connection/connected_users")
    fun listConnectedUsers(@Header("Authorization") authorization: String): Observable<ConnectedDispatchers>
}
