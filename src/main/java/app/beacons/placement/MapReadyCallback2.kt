package app.beacons.placement

import app.map7.BaseMapController
import app.basemap.MapAttachHandler
import app.basemap.OverlayUpdateListener
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

/**
 * Map ready callback dispatcher: type-tagged dispatcher for `OnMapReadyCallback`.
 */
class MapReadyCallback2(val target: Any, val type: Int) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapboxMap) {
        // Type 0 expects a BeaconPlacementFragment target, and every other value expects a
        // BaseMapController.
        when (type) {
            // Beacon placement: sets the map style and observes the view model
            0 -> {
                val f = target as BeaconPlacementFragment

                // The style is set without a load callback, so the observers below are registered
                // without waiting for the style.
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", null)

                // Observe the underlying LiveData from the ViewModel.
                val lowBatteryThreshold = f.viewModel.lowBatteryThreshold
                // The observers are bound to viewLifecycleOwner, so they stop when the fragment's
                // view is destroyed, not only when the fragment is.
                lowBatteryThreshold.observe(f.viewLifecycleOwner, BeaconPlacementFragment.LambdaObserver(LowBatteryThresholdSetter(f)))

                // Observe the underlying LiveData from the ViewModel.
                val daysAgoThreshold = f.viewModel.daysAgoThreshold
                daysAgoThreshold.observe(f.viewLifecycleOwner, BeaconPlacementFragment.LambdaObserver(DaysAgoThresholdSetter(f)))

                // Observe the underlying LiveData from the ViewModel.
                val focusPosition = f.viewModel.focusPosition
                focusPosition.observe(f.viewLifecycleOwner, BeaconPlacementFragment.LambdaObserver(BeaconPositionSelectedHandler(f)))
            }

            // Base map: registers the overlay listener for its screen and attaches to the map
            else -> {
                val f = target as BaseMapController
                val screenId = f.screenId()
                // A controller with no screen id registers no overlay listener but still attaches
                // to the map. A second controller with the same id replaces the first one's entry.
                if (screenId != null) {
                    BaseMapController.overlayListeners[screenId] = OverlayUpdateListener(f)
                }
                mapboxMap.c(MapAttachHandler(f, mapboxMap))
            }
        }
    }
}
