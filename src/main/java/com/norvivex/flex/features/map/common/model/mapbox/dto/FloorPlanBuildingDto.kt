package com.norvivex.flex.features.map.common.model.mapbox.dto

import n1.b_2

/**
 * One building together with the list of its floor plans.
 */
data class FloorPlanBuildingDto(
    @b_2("building_id")
    val buildingId: Int,

    @b_2("building_name")
    val buildingName: String,

    @b_2("floor_plans")
    val floorPlans: List<FloorPlanDto>
)
