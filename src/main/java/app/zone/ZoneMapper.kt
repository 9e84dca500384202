/*
 * Converts a ZoneDto from the connection gateway into a Zone. It copies each style field of the
 * DTO's properties into a GeoJsonPath, and its geometry's coordinates into a GeoJsonPolygon.
 */
package app.zone

import com.norvivex.connectiongateway.retrofit.map.dto.ZoneDto

fun ZoneDto.toZone(): Zone {
    val zoneDto = this
    // A null properties object gives null ZoneProperties rather than a default style.
    val property = properties?.let {
        ZoneProperties(
                GeoJsonPath(
                        stroke = it.style.stroke,
                        color = it.style.color,
                        weight = it.style.weight,
                        opacity = it.style.opacity,
                        fill = it.style.fill,
                        fillColor = it.style.fillColor,
                        fillOpacity = it.style.fillOpacity,
                        dashArray = it.style.dashArray,
                        lineCap = it.style.lineCap,
                        lineJoin = it.style.lineJoin,
                        clickable = it.style.clickable,
                        pointerEvents = it.style.pointerEvents,
                        className = it.style.className
                )
        )
    }
    val zoneId = zoneDto.id
    val feature = ZoneFeature(
            id = zoneDto.id,
            properties = property,
            type = zoneDto.type.orEmpty(),
            geometry = geometry?.let {
                GeoJsonPolygon(
                        it.coordinates
                )
            }
    )
    // The zone and its feature share the DTO id; serverId, createdAt and updatedAt keep their
    // defaults of 0 and null.
    return Zone(zoneId, feature)
}
