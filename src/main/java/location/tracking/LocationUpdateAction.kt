/*
 * A function object that, applied to a MapFeature, puts a marker at the location on the
 * presenter's point view when one exists, and always emits a location update event.
 */
package location.tracking

import android.location.Location
import app.map5.MapFeature
import com.norvivex.flex.ctech.R

internal class LocationUpdateAction (
        private val location: Location
) : (MapFeature) -> Unit {
    override fun invoke(feature: MapFeature) = with(feature.mapPresenter) {
        pointView?.showLocationMarker (location, R.drawable.ic_map_point)
        viewEvents.onNext (app.tour.map.LocationUpdateAction(location))
    }
}
