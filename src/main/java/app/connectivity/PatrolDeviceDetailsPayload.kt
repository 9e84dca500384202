package app.connectivity

/** The device-details report as the server reads it (PatrolDeviceDetails.toPayload). */
data class PatrolDeviceDetailsPayload(
    val systemUptimeSeconds: Long,
    val model: String,
    val version: String,
    val pingMillis: Long,
    val currentOutputVolume: Int,
    val batteryLevel: Int,
    val batteryState: String,
    val network: String,
    val carrier: String,
    val signalStrength: Int,
    val gps: Boolean,
    val bluetooth: Boolean,
)
