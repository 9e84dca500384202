/*
 * Implements CallRequestSource over an HTTP service built once, when the repository is
 * constructed, from the server URL in RestParameters. Each public operation wraps its input in a
 * mapper that takes the repository and is cast to a Function from String. It then hands that
 * mapper to tokenStore.switchMap2, so the result stream comes from what switchMap2 produces with
 * that function. The nested Function1 types convert server DTOs into CallRequest2 values and
 * Boolean flags. They also flatten a request list into single entries and pass content on to the
 * injected CallRequestSender.
 */
package app.callrequest2

import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequest
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestContent
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestList
import com.norvivex.connectiongateway.retrofit.callreq.dto.MeaninglessStatusResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import app.adapters2.TokenManager
import app.call4.CallRequest2
import network.interceptors.ImeiInterceptor
import ext.CallRequestSender
import io.reactivex.Observable
import kotlin.Triple
import io.reactivex.functions.Function
import unnamed.RetrofitServiceFactory

/**
 * Repository for call request operations.
 */
class CallRequestRepository(
    private val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder,
    private val sender: CallRequestSender
) : CallRequestSource {

    /**
     * Retrofit service for the call request endpoints.
     */
    val api: CallRequestApi? = RetrofitServiceFactory(
            restParameters.serverUrl, CallRequestApi::class.java, JsonModule(), Triple(30L, 20L, 20L)
    ).apply {
        // Both interceptors are assigned inside apply, which runs before createService, so they
        // are already set when the service is created.
        imeiInterceptor = ImeiInterceptor(restParameters.imei)
        trafficInterceptor = TrafficInterceptor(15, trafficRecorder)
    }.createService()

    override fun listRequests(filter: String): Observable<List<CallRequest2>> {
        // The filter string travels inside FilteredQueueMapper together with this repository,
        // which gives the mapper access to api and the nested converters.
        return tokenStore.switchMap2(FilteredQueueMapper(this@CallRequestRepository, filter) as Function<String, Observable<List<CallRequest2>>>)
    }

    override fun saveRequest(request: CallRequest2): Observable<Boolean> {
        return tokenStore.switchMap2(ContentRequestMapper(this@CallRequestRepository, request, 0) as Function<String, Observable<Boolean>>)
    }

    override fun isRequestClosed(requestId: Int): Observable<Boolean> {
        return tokenStore.switchMap2(TokenStatusMapper(this@CallRequestRepository, requestId) as Function<String, Observable<Boolean>>)
    }

    /**
     * The content built here carries no callRequestId, and maxLength may be null;
     * QueuedRequestMapper turns either missing value into -1.
     */
    override fun loadRequests(senderRid: Int, receiverRid: Int, maxLength: Int?): Observable<CallRequest2> {
        val requestWrapper = CallRequest(
                CallRequestContent(
                        maxLength = maxLength,
                        receiverRid = receiverRid,
                        senderRid = senderRid
                )
        )

        return tokenStore.switchMap2(TokenRequestMapper(this@CallRequestRepository, requestWrapper, 0) as Function<String, Observable<CallRequest2>>)
    }

    /**
     * A null list and an empty list differ: null yields exactly one placeholder item, while an
     * empty list completes without emitting anything.
     */
    object RequestListFlattener : Function1<CallRequestList, Observable<CallRequestContent>> {
        override fun invoke(callRequestList: CallRequestList): Observable<CallRequestContent> {
            return when (callRequestList.callRequests) {
                null -> {
                    // Placeholder entry when the server returned no list
                    Observable.just(CallRequestContent(callRequestId = -1, receiverRid = 0))
                }
                else -> {
                    // Entries are emitted one by one in the list's iteration order.
                    return Observable.fromIterable(callRequestList.callRequests)
                }
            }
        }
    }

    class RequestContentSender(private val repository: CallRequestRepository) : Function1<CallRequest, CallRequest2> {
        override fun invoke(param: CallRequest): CallRequest2 {
            // A CallRequest whose content is null throws NullPointerException here instead of
            // producing a CallRequest2.
            val content = param.content!!
            return QueuedRequestMapper(repository)(content)
        }
    }

    /** A queued request as the tiles use it; an unset field is -1. */
    class QueuedRequestMapper(private val repository: CallRequestRepository) : Function1<CallRequestContent, CallRequest2> {
        /**
         * Example: content with callRequestId null, maxLength null, senderRid 5 and receiverRid 7
         * becomes CallRequest2(-1, -1, 5, 7); the rids are copied unchanged.
         */
        override fun invoke(content: CallRequestContent): CallRequest2 =
            CallRequest2(content.callRequestId ?: -1, content.maxLength ?: -1, content.senderRid, content.receiverRid)
    }

    /**
     * A response whose success is null counts as false, so only an explicit true gives true.
     */
    object SuccessMapper : Function1<MeaninglessStatusResponse, Boolean> {
        override fun invoke(src: MeaninglessStatusResponse): Boolean {
            return src.success ?: false
        }
    }

    /**
     * A nested class may read the outer class's private sender, so sending is delegated to the
     * injected CallRequestSender without exposing it.
     */
    class ContentSender(private val repository: CallRequestRepository) : Function1<CallRequestContent, Observable<Boolean>> {
        override fun invoke(callRequest: CallRequestContent): Observable<Boolean> {
            return repository.sender.send(callRequest)
        }
    }

    /**
     * Same rule as SuccessMapper: a null success maps to false.
     */
    object StatusSuccessMapper : Function1<MeaninglessStatusResponse, Boolean> {
        override fun invoke(param: MeaninglessStatusResponse): Boolean {
            return param.success ?: false
        }
    }
}
