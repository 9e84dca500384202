/*
 * Supplies log text containing the scan result's string form when invoked.
 */
package app.beacon7

import app.beacon.BestSignalScanResult

class ScanResultLogLambda(private val scanResult: BestSignalScanResult) : () -> String {

    override fun invoke(): String {
        return "getBeaconForScanResult: scanResult=$scanResult"
    }
}
