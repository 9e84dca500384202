/*
 * Root of the floor plan JSON: the buildings array, parsed by Gson.
 */
package com.norvivex.flex.features.map.common.model.mapbox.dto

import com.google.gson.annotations.SerializedName

data class FloorPlansDto (
    @SerializedName("buildings")
    val buildings: List<FloorPlanBuildingDto>
)
