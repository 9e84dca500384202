/*
 * Observer that receives time, location, inner-location, indoor-availability and GPS on/off
 * updates.
 */
package app.location

import android.location.Location
import events.AppObserver

interface LocationStateSink : AppObserver {
    fun onTimeUpdate(time: Long)
    fun onLocationUpdate(location: Location)
    fun onInnerLocationUpdate(location: Location)
    fun onIndoorStateChanged(hasLocation: Boolean)
    fun onGpsLocationStateUpdate(enabled: Boolean)
}
