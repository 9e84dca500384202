/*
 * Does the same conversion as LocationToPositionConverter. It is used for the one-off send of the
 * first stored location.
 */
package app.sharelocation

import android.location.Location
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition

object LocationToPositionMapper : (Location) -> MaptoolPosition {
    override fun invoke(location: Location): MaptoolPosition {
        return MaptoolPosition(location)
    }
}
