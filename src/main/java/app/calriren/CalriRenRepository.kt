/*
 * Builds a Retrofit client for CalriRenApi against the server URL and exposes the four
 * yellow-alarm calls as Observables. Each call passes tokenStore.switchMap2 a mapper made from
 * this repository and a numeric kind, so the request is made from the token that switchMap2
 * supplies. Because the mappers reach back to api, the client has to be built in the constructor
 * before any call is made.
 */
package app.calriren

import app.adapters2.TokenManager
import app.events.ChainedFunctionMapper
import app.events.ErrorFallback
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import beacon2.FlatMapAdapter
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.gateway.dto.YellowTimeLeft
import app.json.JsonModule
import unnamed.RetrofitServiceFactory
import network.interceptors.ImeiInterceptor
import io.reactivex.Observable

class CalriRenRepository(
        val tokenStore: TokenManager,
        restParameters: RestParameters,
        trafficRecorder: TrafficRecorder) : CalriRenService {

    /**
     * Nullable because createService may give no service; the kind-0 mapper then returns null
     * instead of calling start.
     */
    val api: CalriRenApi? =
        RetrofitServiceFactory(
                restParameters.serverUrl,
                CalriRenApi::class.java,
                JsonModule(),
                Triple(30L, 20L, 20L)).apply {
            // The IMEI from the REST parameters is attached through its own interceptor on the
            // client.
            imeiInterceptor = ImeiInterceptor(restParameters.imei)
            // Each request and response passes through the traffic interceptor, which feeds the
            // shared trafficRecorder.
            trafficInterceptor = TrafficInterceptor(11, trafficRecorder)
        }.createService()

    override fun timeLeftYellow(): Observable<YellowTimeLeft> {
        return tokenStore.switchMap2(FlatMapAdapter(this, 9))
    }

    override fun startYellow(): Observable<BaseResponse> {
        // Kind 0 logs StartYellowLabel and then calls startCalriRen with the token.
        return tokenStore.switchMap2(CalriRenMapper(this, 0))
    }

    override fun stopYellow(): Observable<BaseResponse> {
        return tokenStore.switchMap2(ChainedFunctionMapper(this, 13))
    }

    override fun restartYellow(): Observable<BaseResponse> {
        return tokenStore.switchMap2(ErrorFallback(this, 10))
    }

    /** The log text of the stop call (ChainedFunctionMapper passes it to AppLogger.verbose). */
    object CalriRenLabel : () -> String {
        override fun invoke() = "stopYellow"
    }
}
