/*
 * Builds the selected-beacon log line from the beacon's toString and both navigation flags, only
 * when invoke is called. PlacementStateUpdater hands it to AppLogger.atWarning.
 */
package beacon.placement

import app.beacon.FixedBeacon

class SelectedBeaconLog(
    private val selectedBeacon: FixedBeacon,
    private val previousEnabled: Boolean,
    private val nextEnabled: Boolean
) : () -> String {

    override fun invoke(): String {
        return StringBuilder("toggleUiWithSelectedBeacon: ")
            .append("selectedBeacon=").append(selectedBeacon)
            .append(", previousEnabled=").append(previousEnabled)
            .append(", nextEnabled=").append(nextEnabled)
            .toString()
    }

}
