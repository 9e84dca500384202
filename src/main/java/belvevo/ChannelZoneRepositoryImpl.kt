/*
 * Builds a ChannelZoneApi against restParameters.serverUrl once, when the repository is
 * constructed. getBelveVo returns tokenStore.switchMap with a ResultMapper bound to this
 * repository. ChannelZoneResponseMapper turns one ChannelZoneResponse into a single-emission
 * stream.
 */
package belvevo

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import app.taskmanager2.ResultMapper
import com.norvivex.connectiongateway.retrofit.channel_zones.dto.ChannelZoneDto
import com.norvivex.connectiongateway.retrofit.channel_zones.dto.ChannelZoneResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import io.reactivex.Observable
import network.interceptors.ImeiInterceptor
import unnamed.RetrofitServiceFactory

class ChannelZoneRepositoryImpl(
    private val tokenStore: TokenManager,
    val restParameters: RestParameters,
    private val trafficRecorder: TrafficRecorder,
) : ChannelZoneRepository {

    /**
     * The timeout triple is (30, 20, 20) and secure is true. The IMEI and traffic interceptors are
     * set inside apply, before createService builds the service.
     */
    val api: ChannelZoneApi? =
        RetrofitServiceFactory(
            baseUrl = restParameters.serverUrl,
            serviceClass = ChannelZoneApi::class.java,
            serviceFactory = JsonModule(),
            timeout = Triple(30L, 20L, 20L),
            secure = true,
        ).apply {
            imeiInterceptor = ImeiInterceptor(restParameters.imei)
            trafficInterceptor = TrafficInterceptor(26, trafficRecorder)
        }.createService()

    override fun getBelveVo(): Observable<List<ChannelZoneDto>> {
        return tokenStore.switchMap(ResultMapper(this, 2))
    }

    /**
     * A stateless singleton, so one instance serves every response.
     */
    object ChannelZoneResponseMapper : (ChannelZoneResponse) -> Observable<List<ChannelZoneDto>> {
        override fun invoke(response: ChannelZoneResponse): Observable<List<ChannelZoneDto>> {
            // A failed response becomes a stream error; a successful one with null belveVo
            // becomes an empty list.
            return if (response.success) {
                Observable.just(response.belveVo ?: emptyList())
            } else {
                Observable.error(Exception("Failed to get channel zones"))
            }
        }
    }
}
