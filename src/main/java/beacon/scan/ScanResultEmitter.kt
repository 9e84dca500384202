package beacon.scan

import app.beacon.BestSignalScanResult
import rx.subjects.Subject

class ScanResultEmitter(
    @JvmField val subject: Subject<BestSignalScanResult>,
    @JvmField val scanner: ProximityScanner
) : (List<ScanResultWrapper>) -> Unit {

    /**
     * Hands each buffered batch to the shared processor, with thresholds read from settings at the
     * moment of emission rather than at scan start.
     */
    override fun invoke(results: List<ScanResultWrapper>) {
        // Makes sure BeaconScanner is initialised before its processor is used.
        BeaconScanner.DEFAULT_VALUE
        with(
            BeaconScanner.ScanResultProcessor.instance
        ) {
            processScanResults(
                subject = subject,
                wrapperBuffer = results,
                minThreshold = scanner.settings.minThreshold(),
                scaleThreshold = scanner.settings.scaleThreshold()
            )
        }
    }
}
