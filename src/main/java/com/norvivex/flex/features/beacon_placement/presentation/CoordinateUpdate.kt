package com.norvivex.flex.features.beacon_placement.presentation

/** Log text of a position picked for the edited beacon. */
class CoordinateUpdate(private val latitude: Double, private val longitude: Double) : () -> String {
    override fun invoke() = "updateCoordinates: lat=$latitude, lon=$longitude"
}
