/*
 * Supplies one best-signal beacon scan result as an Rx Single.
 */
package scanner.provider

import app.beacon.BestSignalScanResult
import io.reactivex.Single

interface BestBeaconSource {
    fun getBestBeacon(): Single<BestSignalScanResult>
}
