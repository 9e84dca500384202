package zones

import app.zone.MapApi
import app.zone.Zone
import app.zone.toZone
import com.norvivex.connectiongateway.retrofit.map.dto.ZonesResponseDto
import io.reactivex.functions.Function

/** A source of the server's zones: the REST API it fetches them from with the session's token. */
interface ZoneSource {
    /** Null until the session has one. */
    val api: MapApi?

    /** The server's zone answer as zones; an answer that reports a failure fails the stream. */
    object ApplyFunction : Function<ZonesResponseDto, List<Zone>> {
        override fun apply(response: ZonesResponseDto): List<Zone> =
            if (response.success) response.zones.map { it.toZone() } else throw Exception(response.message)
    }
}
