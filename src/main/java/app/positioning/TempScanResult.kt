/*
 * Holds one beacon measurement along with the absolute time at which it expires.
 */
package app.positioning

import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue

data class TempScanResult(
    var lifetime: Long = 0L,
    var value: BeaconMeasureValue = BeaconMeasureValue()
) {
    constructor(
        scanResultLifetime: Long,
        id: String?,
        probability: Double?,
        mac: String?,
        rssi: Int?
    ) : this() {
        // The relative lifetime becomes a wall-clock deadline. For example, 5000 ms read at time t
        // gives t + 5000.
        lifetime = System.currentTimeMillis() + scanResultLifetime

        value = BeaconMeasureValue(
            id = id,
            probability = probability,
            mac = mac,
            rssi = rssi)
    }
}
