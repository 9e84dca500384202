package beacon3

import app.beacon.FixedBeacon
import app.beacon5.FixedBeaconDto

/** Gateway beacon DTOs to domain beacons and back; missing values take FixedBeacon's defaults. */
object BeaconDtoConverter {
    fun toFixedBeacon(dto: FixedBeaconDto): FixedBeacon =
        FixedBeacon(
            id = dto.id,
            level = dto.level,
            position = dto.position?.let { FixedBeacon.GpsPosition(it.lat, it.lon) } ?: FixedBeacon.UNKNOWN_POSITION,
            name = dto.name ?: "",
            note = dto.note ?: "",
            placedStatus = dto.placedStatus?.let { FixedBeacon.PlacedStatus.byCode[it] } ?: FixedBeacon.DEFAULT_STATUS,
            batteryLevel = dto.batteryLevel?.toInt() ?: 0,
            lastSeen = dto.lastSeen ?: FixedBeacon.EPOCH
        )

    /** An unknown position is sent as none. */
    fun toDto(beacon: FixedBeacon, serverId: Int): FixedBeaconDto =
        FixedBeaconDto(
            beacon.id,
            beacon.name,
            beacon.note,
            beacon.level,
            serverId,
            beacon.position.takeIf { it.isValid() }?.let { FixedBeaconDto.GpsPositionDto(it.latitude, it.longitude) },
            beacon.placedStatus.code,
            beacon.batteryLevel.toLong()
        )
}
