/*
 * Contract for an indoor location service handle. It accepts a Location stream, exposes the
 * current IndoorPosition, the last location and its timestamp, reports readiness and the update
 * interval, and can stop updates.
 */
package app.location

import android.location.Location
import app.positioning.IndoorPosition
import events.ServiceHandle
import io.reactivex.Observable

interface IndoorPositionSource : ServiceHandle {
    fun addLocationListener(listener: Observable<Location>?)
    val indoorPosition: IndoorPosition?
    fun getLastLocation(): Location?
    fun getTimestamp(): Long
    fun isIndoorReady(): Boolean
    fun setIndoorPosition(position: IndoorPosition?)
    fun stopUpdates()
    fun getLocationUpdateIntervalMillis(): Long
}
