/*
 * Stores the ready GoogleMap on its UserMarkerLayer owner, then passes that owner to two calls on
 * the map.
 */
package app.logging.reporting

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapReadyListener(private val owner: UserMarkerLayer) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        owner.map = map
        map.d(owner)
        map.f(owner)
    }
}
