/*
 * Gson maps one building's JSON object, with its id, name and floor_plans array, into this data
 * class.
 */
package com.norvivex.flex.features.map.common.model.mapbox.dto

import com.google.gson.annotations.SerializedName

data class FloorPlanBuildingDto(
    @SerializedName("building_id")
    val buildingId: Int,

    @SerializedName("building_name")
    val buildingName: String,

    @SerializedName("floor_plans")
    val floorPlans: List<FloorPlanDto>
)
