/*
 * Gson fills one floor plan from JSON: floor number, name, nested lists of double coordinates and
 * a file_id string.
 */
package com.norvivex.flex.features.map.common.model.mapbox.dto

import com.google.gson.annotations.SerializedName

data class FloorPlanDto(
    @SerializedName("floor")
    val floor: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("coordinates")
    val coordinates: List<List<Double>>,

    @SerializedName("file_id")
    val fileId: String,
)
