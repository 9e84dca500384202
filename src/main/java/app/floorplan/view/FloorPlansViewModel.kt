/*
 * Turns each floor-plan update into one BraviBexState per building and hands the list to the base
 * class. The init block subscribes to the source. Each emission is stored in floorPlans, then
 * reduced per building to an anchor point, a span in meters and the list of floors. createBraviBex
 * gives the base class a FloorPlanLayerController for a style.
 */
package app.floorplan.view

import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.floorplan.FloorPlansHolder
import app.floorplan.FloorPlansSource
import bravibex.BraviBexViewModel
import bravibex.BraviBexViewModel.BraviBexState
import bravibex.LevelSwitcher
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.ui.base.SchedulerProvider
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style

class FloorPlansViewModel(
    getFloorPlansUseCase: FloorPlansSource,
    schedulerProvider: SchedulerProvider
) : BraviBexViewModel(schedulerProvider) {

    val floorPlans = MutableLiveData<FloorPlansHolder>()

    /**
     * The subscription goes into the base class's disposables, and stream errors are passed to
     * SilentCrashHandler.
     */
    init {
        getFloorPlansUseCase.observeFloorPlans()
            .subscribe(::onFloorPlansUpdated) {
                SilentCrashHandler(it)
            }
            .let { disposables.add(it) }
    }

    private fun onFloorPlansUpdated(newHolder: FloorPlansHolder) {
        AppLogger.warning { "onFloorPlansUpdated: floorPlansHolder=${floorPlans.value}, newHolder=$newHolder" }
        floorPlans.value = newHolder
        // mapNotNull drops any building that has no floor plan with at least two points, so such a
        // building gets no state.
        val newVisibilityStates = newHolder.buildings.mapNotNull { building ->
            val availableFloors = building.floorPlans.orEmpty().map { it.floor }
            building.floorPlans.orEmpty().map { it.coordinates }.map { coordinate ->
                coordinate.map { LatLng(it[0], it[1]) }
            }.filter { it.size >= 2 }.map {
                val bounds = LatLngBounds.Builder().includes(it).build()
                val bottomLeft = bounds.e()
                // Location.distanceBetween writes the distance in meters into result[0], measured
                // from the point bounds.e() returns to each corner.
                val distances = it.map { corner ->
                    val result = FloatArray(2)
                    Location.distanceBetween(
                        bottomLeft.d(), bottomLeft.e(),
                        corner.d(), corner.e(),
                        result
                    )
                    result[0]
                }
                // The list always has two or more entries here, so the 0.0f fallback is not
                // reached. Among plans, the one with the largest span wins. For example, spans of
                // 40 m and 60 m keep the 60 m plan, giving minDistanceMeters of 120.
                Triple(bottomLeft, distances.maxOrNull() ?: 0.0f, availableFloors)
            }.maxByOrNull { it.second }
        }.map { floorplan ->
            BraviBexState(
                latitude = floorplan.first.d(),
                longitude = floorplan.first.e(),
                minZoom = 16.0,
                minDistanceMeters = 2 * floorplan.second,
                levels = floorplan.third
            )
        }
        AppLogger.verbose { "onFloorPlansUpdated: newVisibilityStates=$newVisibilityStates" }
        updateBraviBexStates(newVisibilityStates)
    }

    override fun createBraviBex(style: Style): LevelSwitcher = FloorPlanLayerController(style)
}
