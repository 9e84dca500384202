package app.beacon2

import app.beacon4.IBeaconInfo
import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue
import proximity.listeners.ScanCallback

/** Hands the proximity manager's beacons of each scan period to the scanner's measure stream. */
class ProximityManagerAdapter(private val subject: lq.b_2<BeaconMeasureValue>) : ScanCallback() {
    override fun onScanResults(beacons: MutableList<IBeaconInfo>?) {
        if (beacons.isNullOrEmpty()) return
        ProximityBeaconScanner.emitMeasures(subject, beacons.filterIsInstance<l4.b_2>())
    }
}
