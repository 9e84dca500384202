package app.beacons.placement

import com.norvivex.flex.features.beacon_placement.presentation.BeaconViewModel

/**
 * Beacon selector: marks a beacon as selected in the placement view model.
 */
class BeaconSelector(val receiver: BeaconViewModel) : Function1<String, Unit> {

    /**
     * The id is forwarded unchanged; selectBeaconById decides how an unknown or empty id is
     * handled.
     */
    override fun invoke(beaconId: String) = receiver.selectBeaconById(beaconId)
}
