/*
 * Once the map is ready, hands its m method a StyleImageCallback, a style-loaded callback that
 * renders this feature's popup and then refreshes the owner layer's sources.
 */
package app.map8

import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class FeatureUpdateCallback(private val feature: Feature, private val owner: LocationMarkerLayer) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.m(StyleImageCallback(feature, owner))
    }
}
