/*
 * Records the map delivered by Google Maps on its MapHolder owner, then calls e with that owner.
 */
package app.map6

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapReadyCallback(val owner: MapHolder) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        owner.googleMap = googleMap
        googleMap.e(owner)
    }
}
