package com.norvivex.connectiongateway.retrofit.indoor.dto

/**
 * One beacon's reading: its code, signal level, kind (Bluetooth, Wi-Fi ...) and battery level;
 * measures counts the readings behind it. The scanners name these fields in their own words.
 */
data class BeaconMeasureValue(
    val beaconCode: String? = null,
    val signalLevel: Double? = null,
    val beaconType: String? = null,
    val batteryLevel: Int? = null,
    val measures: Int? = null
) {
    constructor(id: String?, probability: Double?, mac: String?, rssi: Int?) :
        this(beaconCode = id, signalLevel = probability, beaconType = mac, batteryLevel = rssi)

    constructor(beaconId: String?, signalStrength: Double, family: String?, measures: Int? = null) :
        this(beaconCode = beaconId, signalLevel = signalStrength, beaconType = family, measures = measures)
}
