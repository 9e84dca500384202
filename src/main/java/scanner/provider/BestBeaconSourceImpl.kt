/*
 * Takes the first emitted beacon filter mode, failing if the stream completes without one, then
 * asks the scanner provider for a matching scanner and runs its scan; nothing happens until the
 * returned Single is subscribed.
 */
package scanner.provider

import app.beacon.BestSignalScanResult
import app.log.AppLogger
import beacon2.MapSettings
import com.norvivex.flex.FlexConfig
import io.reactivex.Observable
import io.reactivex.Single

class BestBeaconSourceImpl(
    private val scannerProvider: ScannerProvider,
    private val beaconFilterMode: Observable<FlexConfig.BeaconFilter>
) : BestBeaconSource {

    override fun getBestBeacon(): Single<BestSignalScanResult> {
        AppLogger.verbose { "getBestSignalBeacon" }
        return beaconFilterMode.firstOrError()
            .flatMap(
                MapSettings(
                    { filter: FlexConfig.BeaconFilter -> scannerProvider.createScanner(filter).scan() },
                    1
                )
            )
    }
}
