/*
 * Describes one fixed beacon for JSON mapping, with each property bound by JsonName to its wire
 * key and an optional position as a nested latitude and longitude pair.
 */
package app.beacon5

import java.util.Date
import mapping.JsonName

data class FixedBeaconDto(
    @field:JsonName("beacon_code")
    var id: String,

    @field:JsonName("name")
    var name: String?,

    @field:JsonName("note")
    var note: String?,

    @field:JsonName("level_id")
    var level: Int,

    @field:JsonName("server_id")
    var serverId: Int,

    @field:JsonName("gps_coordinates")
    var position: GpsPositionDto?,

    @field:JsonName("beacon_type")
    var type: String,

    @field:JsonName("placed")
    var placedStatus: String?,

    @field:JsonName("battery_level")
    var batteryLevel: Long?,

    @field:JsonName("updated_at")
    var lastSeen: Date?
) {

    // The type is always "GPS" and lastSeen starts unset.
    constructor(
        id: String,
        name: String?,
        note: String?,
        level: Int,
        serverId: Int,
        position: GpsPositionDto?,
        placedStatus: String?,
        batteryLevel: Long?
    ) : this(id, name, note, level, serverId, position, "GPS", placedStatus, batteryLevel, null)

    /**
     * Both coordinates are non-null doubles; a beacon without a location has a null position
     * instead.
     */
    data class GpsPositionDto (
        @field:JsonName("lat") val lat: Double,
        @field:JsonName("lon") val lon: Double
    )
}
