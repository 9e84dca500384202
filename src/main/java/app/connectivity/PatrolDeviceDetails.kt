/*
 * Snapshot of device state sent to the server, with toPayload converting typed fields into the
 * payload's string values.
 */
package app.connectivity

import android.os.Build

/**
 * model defaults to Build.MODEL, so callers may omit it; every other field must be given.
 */
data class PatrolDeviceDetails(
    val systemUptimeSeconds: Long,
    val model: String = Build.MODEL,
    val version: String,
    val pingMillis: Long,
    val currentOutputVolume: Int,
    val batteryLevel: Int,
    val isCharging: Boolean,
    val network: ConnectionType,
    val carrier: NetworkType,
    val signalStrength: Int,
    val isGpsEnabled: Boolean,
    val isBluetoothEnabled: Boolean,
) {
    companion object {
        /**
         * Copies numeric and boolean fields unchanged and turns isCharging and the two enums into
         * fixed lowercase strings: a charging device on WIFI with LTE gives "charging", "wifi",
         * "lte", while a device that is not charging gives "battery".
         */
        fun toPayload(details: PatrolDeviceDetails): PatrolDeviceDetailsPayload {
            return PatrolDeviceDetailsPayload(
                systemUptimeSeconds = details.systemUptimeSeconds,
                model = details.model,
                version = details.version,
                pingMillis = details.pingMillis,
                currentOutputVolume = details.currentOutputVolume,
                batteryLevel = details.batteryLevel,
                batteryState = if (details.isCharging) "charging" else
                    "battery",
                network = when (details.network) {
                    // These when expressions list each enum constant with no else, so a constant
                    // added to ConnectionType or NetworkType fails compilation until it is mapped
                    // here.
                    ConnectionType.OFFLINE -> "offline"
                    ConnectionType.CELLULAR -> "cellular"
                    ConnectionType.WIFI -> "wifi"
                },
                carrier = when (details.carrier) {
                    // NONE is sent as "unknown", not "none".
                    NetworkType.NONE -> "unknown"
                    NetworkType.GSM -> "gsm"
                    NetworkType.CDMA -> "cdma"
                    NetworkType.LTE -> "lte"
                    NetworkType.WCDMA -> "wcdma"
                    NetworkType.NR -> "nr"
                    NetworkType.TDSCDMA -> "tdscdma"
                },
                signalStrength = details.signalStrength,
                gps = details.isGpsEnabled,
                bluetooth = details.isBluetoothEnabled,
            )
        }
    }
}
