/*
 * Turns an Android Location into a MaptoolPosition. It maps throttled location updates before they
 * are sent.
 */
package app.sharelocation

import android.location.Location
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition

object LocationToPositionConverter : (Location) -> MaptoolPosition {
    override fun invoke(location: Location): MaptoolPosition {
        return MaptoolPosition(location)
    }
}
