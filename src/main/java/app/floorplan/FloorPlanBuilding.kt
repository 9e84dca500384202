/*
 * Building id and name with an optional list of floor plans.
 */
package app.floorplan

data class FloorPlanBuilding(
		val buildingId: Int,
		val buildingName: String,
		val floorPlans: List<FloorPlan>?
)
