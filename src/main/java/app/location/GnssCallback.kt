/*
 * On API 24 and later, forwards each GNSS status update to LocationTracker.updateSatelliteCount,
 * which recounts the satellites used in the fix.
 */
package app.location

import android.annotation.SuppressLint
import android.location.GnssStatus
import android.os.Build
import androidx.annotation.RequiresApi

@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.N)
internal class GnssCallback(
    private val tracker: LocationTracker
) : GnssStatus.Callback() {
    override fun onSatelliteStatusChanged(status: GnssStatus) {
        LocationTracker.updateSatelliteCount(tracker, status)
    }
}
