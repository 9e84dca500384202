/*
 * Fetches status messages from the server through a Retrofit service built once at construction
 * from the REST parameters, a JSON module and two interceptors. getAll uses tokenStore's
 * switchMap2 to pass the token as the Authorization header of each fetch. Each response is then
 * unwrapped to its statusMessages list by StatusMessagesExtractor. The companion exposes the same
 * extractor typed as a plain Any-to-Any function.
 */
package app.statusmessage2

import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageDto
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageListResponseDto
import app.core.TrafficRecorder
import app.adapters2.TokenManager
import network.interceptors.ImeiInterceptor
import unnamed.RetrofitServiceFactory
import app.core.TrafficInterceptor
import kotlin.Triple
import app.json.JsonModule
import io.reactivex.Observable

/**
 * Implementation of StatusMessageService
 */
class StatusMessageRepositoryImpl(
        val tokenStore: TokenManager,
        restParameters: RestParameters,
        trafficRecorder: TrafficRecorder
) : StatusMessageService {

    /**
     * The service is created when the repository is constructed, so every getAll call reuses it.
     */
    val api: StatusMessageApi = RetrofitServiceFactory(
            restParameters.serverUrl,
            StatusMessageApi::class.java,
            JsonModule(),
            Triple(30L, 20L, 20L),
            true
    )
            .apply {
                // Both interceptors are assigned on the factory before createService is called.
                imeiInterceptor = ImeiInterceptor(restParameters.imei)
                trafficInterceptor = TrafficInterceptor(24, trafficRecorder)
            }
            .createService() as StatusMessageApi

    override fun getAll(): Observable<List<StatusMessageDto>> {
        return tokenStore
                .switchMap2 { token -> api.fetchStatusMessages(token).map(StatusMessagesExtractor) }
    }

    /**
     * Unwraps a list response into its statusMessages list.
     */
    private object StatusMessagesExtractor : Function1<StatusMessageListResponseDto, List<StatusMessageDto>> {
        override fun invoke(dto: StatusMessageListResponseDto): List<StatusMessageDto> {
            return dto.statusMessages
        }
    }

    /**
     * Calling ResponseMapper with anything other than a StatusMessageListResponseDto throws
     * ClassCastException.
     */
    companion object {
        /** The same unwrapping as a plain function (the Rx dispatcher maps the raw fetch with it). */
        @Suppress("UNCHECKED_CAST")
        val ResponseMapper = StatusMessagesExtractor as (Any?) -> Any?
    }
}
