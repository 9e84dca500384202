package com.norvivex.connectiongateway.retrofit.indoor.dto

import java.util.Date

/**
 * Asks the gateway for an indoor position: signal level by beacon, the level it is on if known,
 * the time of the scan and battery levels by beacon (null when none was heard).
 */
data class IndoorPositionRequest(
    val beacons: Map<String, Double>,
    val levelId: Int? = null,
    val time: Date = Date(),
    val batteryLevel: Map<String, Int>? = null
)
