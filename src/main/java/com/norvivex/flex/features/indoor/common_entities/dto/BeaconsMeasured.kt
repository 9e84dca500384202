package com.norvivex.flex.features.indoor.common_entities.dto

import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue

/** The beacons heard in one scan window, by beacon key. */
data class BeaconsMeasured(val beaconsInfo: Map<String, BeaconMeasureValue> = emptyMap()) {
    val beacons: Map<String, BeaconMeasureValue>
        get() = beaconsInfo

    companion object {
        /** A scan that heard no beacon. */
        @JvmStatic
        fun getDefault() = BeaconsMeasured()
    }
}
