/*
 * Starts location tracking for a LocationTracker. It stores the LocationManager in the tracker and
 * reports whether the GPS provider is on. It then either toasts a permission or availability
 * message, or requests updates from three providers and registers satellite status listening.
 */
package app.location

import android.content.Context
import android.location.LocationManager
import app.log.SilentCrashHandler
import app.util.LocationUtils
import util.showToast
import com.norvivex.flex.ctech.R

internal class GpsStartAction(
    private val tracker: LocationTracker
) : (() -> Unit) {
    override fun invoke(){
        tracker.locationManager = tracker.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val manager = tracker.locationManager
        // A missing manager reports GPS as disabled.
        tracker.onGpsEnabledChanged(manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false)
        if (!tracker.isGpsPermitted()) {
            showToast(tracker.context, R.string.t_gps_permission_denyed, 0)
        } else if (manager == null) {
            showToast(tracker.context, R.string.t_gps_not_alowed, 0)
        } else {
            // An IllegalArgumentException from any request skips the requests after it, but status
            // registration and started = true still follow.
            try {
                // Only the GPS request is gated on this check; network and passive updates are
                // requested either way.
                if (LocationUtils.hasPermission(manager, tracker.context)) {
                    LocationUtils.requestUpdates(manager, LocationManager.GPS_PROVIDER, tracker.locationListener)
                }
                LocationUtils.requestUpdates(manager, LocationManager.NETWORK_PROVIDER, tracker.locationListener)
                LocationUtils.requestUpdates(manager, LocationManager.PASSIVE_PROVIDER, tracker.locationListener)
            } catch (e: IllegalArgumentException) {
                SilentCrashHandler(e)
            }
            LocationTracker.registerStatusListener(tracker)
            tracker.started = true
        }
    }
}
