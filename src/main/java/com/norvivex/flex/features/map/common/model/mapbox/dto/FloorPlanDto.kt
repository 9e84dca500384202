package com.norvivex.flex.features.map.common.model.mapbox.dto

import n1.b_2

/**
 * One floor plan. fileId is a String, while floor is an Int.
 */
data class FloorPlanDto(
    @b_2("floor")
    val floor: Int,

    @b_2("name")
    val name: String,

    @b_2("coordinates")
    val coordinates: List<List<Double>>,

    @b_2("file_id")
    val fileId: String,
)
