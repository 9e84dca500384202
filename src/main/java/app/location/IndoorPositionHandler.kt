/*
 * Converts an IndoorPosition into an Android Location with provider "indoor" and emits it on
 * outputLocationSubject. Positions without a gpsPosition are logged and dropped.
 */
package app.location

import android.location.Location
import android.os.Bundle
import app.log.AppLogger
import app.util.LocationFormatter
import app.positioning.IndoorPosition

internal class IndoorPositionHandler(
    private val receiver: LocationConstants
) : (IndoorPosition) -> Unit{
    override fun invoke(position: IndoorPosition) {
        if (position.gpsPosition == null) {
            AppLogger.warning(INDOOR_SKIP_LOG)
        }
        position.gpsPosition?.let{point ->
            val location = Location("indoor").apply{
                latitude = point.latitude
                longitude = point.longitude
                // The fix time comes from the position, not from the device clock.
                time = position.time.time
                // Floor 0 adds no extra. Floor 2 puts "floor"=2 into extras, creating the Bundle
                // first if extras is null.
                position.floor.takeIf{floor -> floor != 0}?.let{
                    if (extras == null) {
                        extras = Bundle()
                    }
                    extras?.putInt("floor", it)
                }
            }
            AppLogger.warning{
                "updateInnerLocationFromIndoorPosition: updating, location=" +
                        LocationFormatter.format(location)
            }
            receiver.outputLocationSubject.onNext(location)
        }
    }

}
