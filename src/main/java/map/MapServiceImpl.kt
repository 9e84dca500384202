package map

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import app.zone.MapApi
import app.zone.MapService
import app.zone.Waypoint
import app.zone.WaypointsResult
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointsResponseDto
import io.reactivex.Observable
import network.interceptors.ImeiInterceptor
import unnamed.RetrofitServiceFactory
import zones.ZoneSource

/**
 * The gateway's map REST calls (zones, positions, waypoints). Each call waits on the token store
 * and sends the token it emits.
 */
class MapServiceImpl(
    private val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder,
) : MapService {

    private val mapApi: MapApi = service(MapApi::class.java, 8, restParameters, trafficRecorder)

    private val waypointApi: WaypointApi = service(WaypointApi::class.java, 10, restParameters, trafficRecorder)

    override fun fetchZones(): Observable<List<app.zone.Zone>> =
        tokenStore.switchMap { token: String -> mapApi.getZones(token) }.map(ZoneSource.ApplyFunction)

    override fun postPositionResult(position: MaptoolPosition) =
        tokenStore.switchMap { token: String -> mapApi.postPosition(token, position) }

    override fun fetchPositions() = tokenStore.switchMap { token: String -> mapApi.getLastPositions(token) }

    override fun fetchZone(): Observable<WaypointsResult> =
        tokenStore.switchMap { token: String -> waypointApi.getWaypoints(token, null) }.map { it.toResult() }

    override fun fetchZoneByFilter(waypoint: Waypoint): Observable<WaypointsResult> =
        tokenStore.switchMap { token: String -> waypointApi.getWaypoints(token, waypoint.groupId) }.map { it.toResult() }

    override fun addWaypoint(waypoint: Waypoint): Observable<WaypointsResult> =
        tokenStore.switchMap { token: String -> waypointApi.addWaypoint(token, WaypointDto.of(waypoint)) }.map { it.toResult() }

    private fun WaypointsResponseDto.toResult() =
        WaypointsResult(waypoints?.map { it.toModel() }, success, message, error)

    /** One REST service; its traffic counts under [trafficId] (8 map, 10 waypoints, as the traffic screen lists them). */
    private fun <T> service(type: Class<T>, trafficId: Int, restParameters: RestParameters, trafficRecorder: TrafficRecorder): T =
        RetrofitServiceFactory(restParameters.serverUrl, type, JsonModule(), Triple(30L, 20L, 20L), secure = true).run {
            imeiInterceptor = ImeiInterceptor(restParameters.imei)
            trafficInterceptor = TrafficInterceptor(trafficId, trafficRecorder)
            createService()!!
        }
}
