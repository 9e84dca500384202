/*
 * Holds the LocationManager state that GpsStartAction fills in and stop tears down, and turns
 * provider callbacks into calls on the constructor's lambdas. Each fix is stamped with
 * satelliteCount and the device time, then passed to onLocation only if it is accurate enough;
 * onLocationAccurate is told the result either way. Satellite counts come from GnssCallback on API
 * 24 and later, or from GpsStatusListener below that. registerStatusListener registers whichever
 * one applies.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import app.core.UiThread2
import app.log.AppLogger
import app.util.LocationFormatter
import app.util.LocationUtils
import util.showToast
import com.norvivex.flex.ctech.R

@SuppressLint("MissingPermission")
internal class LocationTracker(
    val context: Context,
    val onLocation: (Location) -> Unit,
    val onLocationAccurate: (Boolean) -> Unit,
    val onGpsEnabledChanged: (Boolean) -> Unit,
    val isGpsPermitted: () -> Boolean
){
    var locationManager: LocationManager? = null
    /**
     * Set true by GpsStartAction once updates are requested, and set false again by stop.
     */
    var started = false

    /**
     * Assigned only in registerStatusListener on API 24 and later. stop reads it on those
     * versions, so registration must happen first.
     */
    lateinit var gnssStatusCallback: GnssCallback
    var satelliteCount = 0

    @Suppress("DEPRECATION")
    var gpsStatus: GpsStatus? = null

    var gpsStatusListener: GpsStatusListener? = null

    val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            AppLogger.warning{
                "onLocationChanged ${LocationFormatter.format(location)}"
            }
            if (location.extras == null) {
                location.extras = Bundle()
            }
            // The extra carries the latest count: 12 satellites visible with 7 used in the fix
            // gives 7.
            location.extras?.putInt("satellites_fix", satelliteCount)
            // The device clock replaces the provider's own fix time.
            location.time = System.currentTimeMillis()
            // Accuracy is in meters. A value of 25 forwards the fix and reports true; a value of
            // 1500 drops it and reports false.
            if (location.accuracy < 1000.0f) {
                onLocation(location)
                onLocationAccurate(true)
            } else {
                onLocationAccurate(false)
            }
        }
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            AppLogger.verbose{
                "onStatusChanged provider=$provider status=$status"
            }
        }
        override fun onProviderDisabled(provider: String) {
            AppLogger.verbose{
                "onProviderDisabled $provider"
            }
            // Only the GPS provider changes the enabled state; other providers are just logged.
            if (provider == LocationManager.GPS_PROVIDER) {
                onGpsEnabledChanged(false)
            }
        }
        override fun onProviderEnabled(provider: String) {
            AppLogger.verbose{
                "onProviderEnabled $provider"
            }
            if (provider == LocationManager.GPS_PROVIDER) {
                onGpsEnabledChanged(true)
            }
        }
    }

    companion object{
        fun registerStatusListener(tracker: LocationTracker) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tracker.gnssStatusCallback = GnssCallback(tracker)
            }
            // Registration needs both a manager and LocationUtils.hasPermission; if either is
            // missing, nothing is registered.
            tracker.locationManager?.let {
                if (!LocationUtils.hasPermission(it, tracker.context)) {
                    null
                } else it
            }?.let { manager ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    manager.registerGnssStatusCallback(tracker.gnssStatusCallback, null)
                } else {
                    val listener = GpsStatusListener(tracker)
                    tracker.gpsStatusListener = listener
                    manager.addGpsStatusListener(listener)
                }
            }
        }

        /**
         * A missing permission posts a toast and keeps the old count; a null status changes
         * nothing.
         */
        fun updateSatelliteCount(tracker: LocationTracker, status: GnssStatus?) {
            if (!tracker.isGpsPermitted()) {
                UiThread2.post { showToast(tracker.context, R.string.t_gps_permission_denyed, 0) }
            } else if (status != null) {
                tracker.satelliteCount = (0 until status.satelliteCount).count{index -> status.usedInFix(index)}
            }
        }
    }

    /**
     * Removes location updates and the status listener for this API level, clears gpsStatus and
     * marks the tracker stopped.
     */
    fun stop() {
        locationManager?.removeUpdates(locationListener)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager?.unregisterGnssStatusCallback(gnssStatusCallback)
        } else {
            gpsStatusListener?.let { locationManager?.removeGpsStatusListener(it) }
            gpsStatusListener = null
        }
        gpsStatus = null
        started = false
    }
}
