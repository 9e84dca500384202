package com.norvivex.flex.features.calterix_positioning.data.dto

/**
 * A Calterix location as its map config API answers: the location, its map centre as
 * "(latitude|longitude)", its levels and its buildings (each with an outline and levels).
 */
data class CalterixMapConfigDto(
    val name: String = "",
    val locationid: Int = 0,
    val backgroundProvider: String = "",
    val defaultMapCenter: String = "",
    val levels: List<LevelDto> = emptyList(),
    val buildings: List<BuildingDto> = emptyList()
) {
    data class LevelDto(val name: String = "", val id: Int = 0)

    data class CoordinatesDto(val latitude: Double = 0.0, val longitude: Double = 0.0)

    data class BuildingDto(
        val name: String = "",
        val coordinates: CoordinatesDto = CoordinatesDto(),
        val area: List<CoordinatesDto> = emptyList(),
        val levels: List<LevelDto> = emptyList()
    )
}
