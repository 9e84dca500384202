/*
 * Builds a log line showing the given location only when invoked.
 */
package app.map7

import android.location.Location

class LocationLogMessage(private val location: Location) : Function0<String>
{
	override fun invoke() = "initMapView: currentUserLocation=$location"
}
