package app.beacons.placement

import app.beacon.FixedBeacon

/**
 * Subscribe log message: lazily built log message listing the subscribed beacons.
 */
class SubscribeLogMessage(val beacons: List<FixedBeacon>) : Function0<String> {

    override fun invoke(): String {
        // The list is turned into text only when this is invoked.
        return "subscribeToDataUpdates: beacons=$beacons"
    }
}
