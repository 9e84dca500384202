package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenDto
import java.util.concurrent.TimeUnit

/** The tour as the app holds it, with what the gateway's listing gives: id, name, description, state, route and points (a point's description is empty where the gateway gives none). */
fun WelsaFenDto.toWelsaFen(): WelsaFen = WelsaFen().also {
    it.id = id
    it.name = name
    it.description = description
    it.status = status
    it.schedule = schedule
    it.geoPoints = points?.map { p ->
        PlacementPoint(
            delay = TimeUnit.SECONDS.toMillis(p.delay),
            pointNum = p.id,
            status = p.status?.let { s -> PlacementPoint.PointStatus.byLabel[s] } ?: PlacementPoint.PointStatus.UNVISITED,
            pointLatLng = if (p.lat != null && p.lng != null) PlacementPoint.PointLatLng(p.lat, p.lng) else null,
            pointLabel = p.code,
            pointDetail = p.description ?: ""
        )
    }
}
