/*
 * Once the map is ready, this requests its style with a StyleImageAdder for the same owner and
 * image map, so image handling waits for both.
 */
package app.map.user

import android.graphics.Bitmap
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

internal class StyleLoadCallback(
    private val owner: UserMarkerLayer,
    private val imageMap: HashMap<String, Bitmap?>
) : OnMapReadyCallback {
    override fun onMapReady(mapboxMap: MapboxMap) {
        mapboxMap.getStyle(StyleImageAdder(owner, imageMap))
    }
}
