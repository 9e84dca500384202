package app.indoor

/** An indoor map: a building's floor plan. */
typealias IndoorMap = app.floorplan.FloorPlan
