/*
 * Declares the Retrofit endpoints for a call request queue, each returning an RxJava Observable of
 * the parsed response. Every call takes the raw Authorization header value and asks for JSON
 * version 1.0 through the Accept header. Callers list the queue with a filter string, create a
 * request, close one by id, or post new priority content to one.
 */
package app.callrequest2

import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequest
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestContent
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestList
import com.norvivex.connectiongateway.retrofit.callreq.dto.MeaninglessStatusResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CallRequestApi {

	@Headers(value = ["Accept:application/json;version:1.0"])
	@GET("/api/calls/request_queue")
	fun fetchRequestQueue(
		@Header(value = "Authorization") authToken: String,
		@Query("filters") filters: String
	): Observable<CallRequestList>

	@Headers(value = ["Accept:application/json;version:1.0"])
	@POST("/api/calls/request_queue")
	fun createCallRequest(
		@Header(value = "Authorization") authToken: String,
		@Body request: CallRequest
	): Observable<CallRequest>

	/**
	 * The id is substituted into the {callReqId} path segment.
	 */
	@Headers(value = ["Accept:application/json;version:1.0"])
	@POST("/api/calls/request_queue/{callReqId}/close")
	fun closeCallRequest(
		@Header(value = "Authorization") authToken: String,
		@Path("callReqId") id: Int
	): Observable<MeaninglessStatusResponse>

	@Headers(value = ["Accept:application/json;version:1.0"])
	@POST("/api/calls/request_queue/{callReqId}/priority")
	fun updatePriority(
		@Header(value = "Authorization") authToken: String,
		@Path("callReqId") id: Int,
		@Body content: CallRequestContent
	): Observable<MeaninglessStatusResponse>

}
