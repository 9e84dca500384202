/*
 * Supplies floor-plan data as an RxJava Observable of FloorPlansHolder values.
 */
package app.floorplan

import io.reactivex.Observable

interface FloorPlansSource {
	fun observeFloorPlans(): Observable<FloorPlansHolder>
}
