/*
 * Takes a latitude/longitude pair and, when the view model reports the beacon editable, stores it
 * as the current beacon's position and persists the change; a pair equal to the stored position is
 * ignored.
 */
package app.beacons.placement

import app.beacon.FixedBeacon
import app.geo.Coordinates
import app.log.AppLogger
import com.norvivex.flex.features.beacon_placement.presentation.BeaconViewModel
import com.norvivex.flex.features.beacon_placement.presentation.CoordinateUpdate

/**
 * Beacon position updater: stores new coordinates for the current beacon when they change.
 */
class BeaconPositionUpdater(val receiver: BeaconViewModel) : Function2<Double, Double, Unit> {

    override fun invoke(latitude: Double, longitude: Double) {
        AppLogger.verbose(CoordinateUpdate(latitude, longitude))

        if (receiver.isEditable(true)) {
            val currentBeacon = receiver.currentBeacon()
            val currentPos = currentBeacon.position

            // Updates when either coordinate differs from the stored ones
            val isChanged = currentPos.latitude != latitude || currentPos.longitude != longitude

            // The comparison uses the raw values, while the values stored are first passed through
            // Coordinates.normalize.
            if (isChanged) {
                // copy keeps every other field of the beacon and replaces only its position.
                val updatedBeacon = currentBeacon.copy(
                    position = FixedBeacon.GpsPosition(Coordinates.normalize(latitude), Coordinates.normalize(longitude))
                )
                receiver.updateBeacon(updatedBeacon)
                receiver.persistChanges()
            }
        }
    }
}
