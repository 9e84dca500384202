package app.location

import android.annotation.SuppressLint
import android.location.GnssStatus
import androidx.annotation.RequiresApi

@SuppressLint("MissingPermission")
@RequiresApi(24)
internal class GnssCallback(
    private val tracker: LocationTracker
) : GnssStatus.Callback() {
    /**
     * Delegates so the permission check and counting stay in LocationTracker.
     */
    override fun onSatelliteStatusChanged(status: GnssStatus) {
        LocationTracker.updateSatelliteCount(tracker, status)
    }
}
