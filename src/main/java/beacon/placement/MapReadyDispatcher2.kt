/*
 * One OnMapReadyCallback class with two behaviours picked by kind. Kind 0 treats owner as a
 * BeaconPlacementFragment, sets the map style, and starts observing three view model values. Any
 * other kind treats owner as a UserMarkerLayer and wires it to the map. An owner of the wrong type
 * for its kind makes the cast throw.
 */
package beacon.placement

import app.beacons.placement.BeaconPositionSelectedHandler
import app.beacons.placement.DaysAgoThresholdSetter
import app.beacons.placement.LowBatteryThresholdSetter
import app.map.user.UserLayerInitializer
import app.map.user.UserMarkerClickListener
import app.map.user.UserMarkerLayer
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

class MapReadyDispatcher2(
    val owner: Any,
    val kind: Int,
) : OnMapReadyCallback {

    override fun onMapReady(value: MapboxMap) {
        when (kind) {
            0 -> {
                val fragment = owner as BeaconPlacementFragment
                // No style-loaded callback is passed, so nothing here waits for the style to
                // finish loading.
                value.setStyle("mapbox://styles/mapbox/streets-v11", null)
                val data = fragment.viewModel.lowBatteryThreshold
                val owner = fragment.viewLifecycleOwner
                val lowBatterySetter = LowBatteryThresholdSetter(fragment)
                // The observers are tied to viewLifecycleOwner, so they stop when the fragment's
                // view is destroyed and have to be added again for a new view.
                data.observe(owner, LiveDataObserverAdapter(lowBatterySetter))
                val data2 = fragment.viewModel.daysAgoThreshold
                val owner2 = fragment.viewLifecycleOwner
                val daysAgoSetter = DaysAgoThresholdSetter(fragment)
                data2.observe(owner2, LiveDataObserverAdapter(daysAgoSetter))
                fragment.viewModel.focusPosition.observe(fragment.viewLifecycleOwner, LiveDataObserverAdapter(BeaconPositionSelectedHandler(fragment)))
            }

            else -> {
                val layer = owner as UserMarkerLayer
                // The map is stored on the layer before m and c receive the layer's initializer
                // and click listener.
                layer.mapboxMap = value
                value.m(UserLayerInitializer(layer));
                value.c(UserMarkerClickListener(layer, value))
            }
        }
    }
}
