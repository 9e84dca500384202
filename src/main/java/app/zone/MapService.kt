package app.zone

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import com.norvivex.connectiongateway.retrofit.map.dto.PositionsResponse

interface MapService {
    fun fetchZones(): mp.l_2<List<Zone>>

    fun postPositionResult(position: MaptoolPosition): mp.l_2<BaseResponse>

    fun fetchPositions(): mp.l_2<PositionsResponse>

    /**
     * Both zone fetches yield a WaypointsResult. The filtered one takes the Waypoint to match.
     */
    fun fetchZone(): mp.l_2<WaypointsResult>
    fun fetchZoneByFilter(waypoint: Waypoint): mp.l_2<WaypointsResult>

    /** Creates the waypoint group on the gateway; the result holds it as stored. */
    fun addWaypoint(waypoint: Waypoint): mp.l_2<WaypointsResult>
}
