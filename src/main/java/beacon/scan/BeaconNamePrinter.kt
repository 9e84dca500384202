/*
 * Formats a scan result wrapper as id|name:strength, for example AA|:-60.
 */
package beacon.scan

object BeaconNamePrinter : (ScanResultWrapper) -> String {
  override fun invoke(scanResultWrapper: ScanResultWrapper): String {
    return scanResultWrapper.bestSignalScanResult.id + '|' + scanResultWrapper.bestSignalScanResult.name + ':' + scanResultWrapper.signalStrengthDb
  }
}
