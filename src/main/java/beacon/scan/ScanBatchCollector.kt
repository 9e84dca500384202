/*
 * Forwards beacons from the proximity scan callback into the scanner's subject and ignores null or
 * empty reports. Both batch and single reports go through emitResults.
 */
package beacon.scan

import app.beacon4.IBeaconInfo
import beacon.scan.ProximityScanner.Companion.emitResults
import rx.Subject

class ScanBatchCollector(
    @JvmField val subject: Subject<ScanResultWrapper>
) : proximity.listeners.ScanCallback() {

    override fun onScanResults(
        beacons: MutableList<IBeaconInfo>?
    ) {
        if (beacons.isNullOrEmpty()) {
            return
        }

        subject.emitResults(beacons)
    }

    override fun onScanResult(beacon: IBeaconInfo?) {
        if (beacon == null) {
            return
        }

        subject.emitResults(listOf(beacon))
    }
}
