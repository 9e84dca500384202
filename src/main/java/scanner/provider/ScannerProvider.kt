/*
 * Returns a beacon scanner matching the requested beacon filter type.
 */
package scanner.provider

import beacon.scan.BeaconScanner
import com.norvivex.flex.FlexConfig

interface ScannerProvider {
    fun createScanner(type: FlexConfig.BeaconFilter): BeaconScanner
}
