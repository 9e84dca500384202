/*
 * Once the map is ready, passes the map's m method a StyleImageLoader built from the owner layer,
 * the image id and the image name.
 */
package app.map8

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class ImageUpdateCallback(
        private val owner: LocationMarkerLayer,
        private val imageId: Int,
        private val imageName: String
) : OnMapReadyCallback {

    override fun onMapReady(map: MapboxMap) {
        map.m(StyleImageLoader(owner, imageId, imageName))
    }
}
