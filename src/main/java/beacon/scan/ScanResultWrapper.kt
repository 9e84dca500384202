/*
 * Pairs a reading's strength with its result and orders by descending strength, so -50 sorts
 * before -70.
 */
package beacon.scan

import app.beacon.BestSignalScanResult

data class ScanResultWrapper(
    @JvmField val signalStrengthDb: Int,
    @JvmField val bestSignalScanResult: BestSignalScanResult
) : Comparable<ScanResultWrapper> {

    override fun compareTo(other: ScanResultWrapper): Int =
        other.signalStrengthDb.compareTo(signalStrengthDb)
}
