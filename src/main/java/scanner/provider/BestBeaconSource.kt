package scanner.provider

import app.beacon.BestSignalScanResult
import mp.u_2

interface BestBeaconSource {
    /**
     * Emits the best-signal beacon from the scanner for the current filter mode.
     */
    fun getBestBeacon(): u_2<BestSignalScanResult>
}
