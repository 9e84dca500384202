/*
 * Hands out one scanner per filter type, held through weak references so a scanner is reused while
 * something else still keeps it and is rebuilt after it has been collected.
 */
package scanner.provider

import android.content.Context
import app.settings.AppPreferences
import beacon.scan.BeaconScanner
import beacon.scan.BluetoothBeaconScanner
import beacon.scan.ProximityScanner
import beacon.scan.ScanSettings2
import com.norvivex.flex.FlexConfig
import java.lang.ref.WeakReference

class ScannerProviderImpl(
    private val appContext: Context,
    private val settings: AppPreferences
) : ScannerProvider {

    private var primaryScannerRef: WeakReference<BeaconScanner>? = null
    private var secondaryScannerRef: WeakReference<BeaconScanner>? = null

    override fun createScanner(type: FlexConfig.BeaconFilter): BeaconScanner {
        // The when has no else branch, so it must cover every BeaconFilter value.
        return when (type) {
            FlexConfig.BeaconFilter.ALL -> {
                // The early return skips building a scanner while the cached one is still
                // reachable; a missing or cleared reference falls through.
                primaryScannerRef?.get()?.let {
                    return it
                }
                // ALL builds a BluetoothBeaconScanner. IBEACON builds a ProximityScanner.
                val scanner = BluetoothBeaconScanner(settings)
                primaryScannerRef = WeakReference(scanner)
                scanner
            }
            FlexConfig.BeaconFilter.IBEACON -> {
                secondaryScannerRef?.get()?.let {
                    return it
                }
                val scanner = ProximityScanner(appContext, settings, ScanSettings2())
                secondaryScannerRef = WeakReference(scanner)
                scanner
            }
        }
    }
}
