package app.floorplan

import mp.Observable2

interface FloorPlansSource {
	/**
	 * Each emission carries a whole FloorPlansHolder, not a single building.
	 */
	fun observeFloorPlans(): Observable2<FloorPlansHolder>
}
