/*
 * Fetches the team (workgroup) list from the server through a Retrofit service built at
 * construction. loadTeams starts from the token store and maps each token through
 * SwitchMapStringMapper with kind 1. ErrorResponseMapper turns a response into its workgroup list,
 * or into an error carrying the server's message.
 */
package restapi

import app.adapters.SwitchMapStringMapper
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.adapters2.TokenManager
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import app.json.JsonModule
import io.reactivex.Observable
import network.interceptors.ImeiInterceptor
import unnamed.RetrofitServiceFactory
import app.model.workgroup.WorkgroupDto
import app.model.workgroup.WorkgroupResponseDto

class RemoteTeamRepository(val tokenStore: TokenManager, restParameters: RestParameters, trafficRecorder: TrafficRecorder) : TeamListApi {
    val api: TeamsApi

    init {
        val factory = RetrofitServiceFactory(restParameters.getServerUrl(), TeamsApi::class.java, JsonModule(), Triple(30L, 20L, 20L), false, true)
        factory.imeiInterceptor = ImeiInterceptor(restParameters.getImei())
        factory.trafficInterceptor = TrafficInterceptor(25, trafficRecorder)
        // If the factory returns null, construction throws NullPointerException, so api is never
        // null once the object exists.
        api = factory.createService()!!
    }

    override fun loadTeams(): Observable<List<WorkgroupDto?>> {
        // The cast gives the kind-1 mapper the typed function signature that switchMap2 expects. A
        // mismatched result type would only fail when items flow.
        return tokenStore.switchMap2(SwitchMapStringMapper(this, 1) as io.reactivex.functions.Function<String, Observable<List<WorkgroupDto?>>>)
    }

    object ErrorResponseMapper : Function1<WorkgroupResponseDto, Observable<Any?>> {
        override fun invoke(response: WorkgroupResponseDto): Observable<Any?> {
            // A successful response with no workgroups yields an empty list rather than null. An
            // unsuccessful response fails the stream with an Exception built from
            // response.message.
            return if (response.success) Observable.just<Any?>(response.workgroups ?: emptyList<WorkgroupDto>()) else Observable.error(Exception(response.message))
        }
    }
}
