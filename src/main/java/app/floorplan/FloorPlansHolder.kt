/*
 * Wraps the list of floor-plan buildings as one emitted value.
 */
package app.floorplan

data class FloorPlansHolder(
		val buildings: List<FloorPlanBuilding>
)
