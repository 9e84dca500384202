/*
 * Holds one scanned beacon's id, name, note and battery level as a plain value.
 */
package app.beacon

data class BestSignalScanResult(
    val id: String,
    val name: String,
    val note: String,
    val batteryLevel: Int
)
