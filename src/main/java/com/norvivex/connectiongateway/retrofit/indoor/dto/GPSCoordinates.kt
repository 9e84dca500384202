package com.norvivex.connectiongateway.retrofit.indoor.dto

/**
 * Geographic position of an indoor fix, as the gateway sends it.
 */
data class GPSCoordinates(val lat: Double, val lon: Double)
