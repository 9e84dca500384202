/*
 * Passes each sorted batch to ScanResultProcessor together with the subject and the signal
 * threshold and minimum difference, both read from settings at call time.
 */
package beacon.scan

import app.beacon.BestSignalScanResult
import lq.b_2

class ScanResultEmitter(
    @JvmField val subject: b_2<BestSignalScanResult>,
    @JvmField val scanner: ProximityScanner
) : (List<ScanResultWrapper>) -> Unit {

    override fun invoke(results: List<ScanResultWrapper>) {
        with(
            BeaconScanner.ScanResultProcessor
        ) {
            processScanResults(
                subject = subject,
                results = results,
                threshold = scanner.settings.getSignalThreshold(),
                minSignalDifference = scanner.settings.getMinSignalDifference()
            )
        }
    }
}
