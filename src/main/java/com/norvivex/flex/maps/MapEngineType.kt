package com.norvivex.flex.maps

/** The engine that draws the map screen. */
enum class MapEngineType {
    MAPBOX,
    OSM,
    GOOGLE
}
