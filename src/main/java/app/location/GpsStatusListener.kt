/*
 * Legacy GpsStatus listener for LocationTracker. Below API 24, each status event refreshes the
 * tracker's gpsStatus and sets satelliteCount to the number of satellites used in the fix. A
 * missing permission posts a toast instead.
 */
package app.location

import android.annotation.SuppressLint
import android.location.GpsStatus
import android.os.Build
import app.core.UiThread2
import util.showToast
import com.norvivex.flex.ctech.R

@Suppress("DEPRECATION")
@SuppressLint("MissingPermission")
internal class GpsStatusListener(
    private val tracker: LocationTracker
) : GpsStatus.Listener {
    override fun onGpsStatusChanged(event: Int) {
        // Events are ignored until GpsStartAction has stored a manager.
        val manager = tracker.locationManager ?: return
        if (!tracker.isGpsPermitted()) {
            UiThread2.post { showToast(tracker.context, R.string.t_gps_permission_denyed, 0) }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tracker.gpsStatus = manager.getGpsStatus(tracker.gpsStatus)
            tracker.satelliteCount = (tracker.gpsStatus?.satellites ?: emptyList()).count{satellite -> satellite.usedInFix()}
        }
    }
}
