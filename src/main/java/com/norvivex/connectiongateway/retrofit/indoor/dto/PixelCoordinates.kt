package com.norvivex.connectiongateway.retrofit.indoor.dto

/**
 * Position of an indoor fix on the floor plan image, with its deviation in pixels.
 */
data class PixelCoordinates(val x: Double, val y: Double, val maxDeviation: Double?)
