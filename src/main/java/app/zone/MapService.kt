/*
 * Describes map operations in domain terms: zones as Zone lists, positions, and waypoint groups as
 * WaypointsResult. Unlike MapApi, no method here takes a token.
 */
package app.zone

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import com.norvivex.connectiongateway.retrofit.map.dto.PositionsResponse
import io.reactivex.Observable

interface MapService {
    /**
     * Returns domain Zone objects rather than the ZonesResponseDto that MapApi.getZones yields.
     */
    fun fetchZones(): Observable<List<Zone>>

    fun postPositionResult(position: MaptoolPosition): Observable<BaseResponse>

    fun fetchPositions(): Observable<PositionsResponse>

    fun fetchZone(): Observable<WaypointsResult>
    fun fetchZoneByFilter(waypoint: Waypoint): Observable<WaypointsResult>

    /** Creates the waypoint group on the gateway; the result holds it as stored. */
    fun addWaypoint(waypoint: Waypoint): Observable<WaypointsResult>
}
