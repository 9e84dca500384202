package com.norvivex.connectiongateway.retrofit.emergency.dto

import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import java.util.Date

/**
 * One emergency event of a user, as the gateway sends it over SSE and REST and as the app starts
 * it. An id of 0 marks an event the server has not confirmed yet.
 */
data class EmergencyEventData(
    val type: EmergencyEventType = EmergencyEventType.SOS,
    var id: Long = 0L,
    val userId: Int? = null,
    val active: Boolean? = null,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date(),
    val gps: Gps = Gps(0.0, 0.0),
    val satellitesFix: Int = 0,
    val floor: Int? = null,
    val accuracy: Float = 0.0F,
    val locationId: Long? = null,
    val levelId: Long? = null,
    val indoorPosition: IndoorPositionResponse.Content? = null,
) {
    data class Gps(val lat: Double, val lon: Double)

    /** Set once the incoming-emergency screen has been opened for this event; not sent. */
    @Transient
    var showed: Boolean = false
}
