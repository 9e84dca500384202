package beacon2

import app.beacon5.FixedBeaconDto

/** The gateway's fixed beacons (placement): by level, as the REST API holds them. */
interface BeaconRepository {
    fun removeBeacon(id: String, type: Int): mp.b_2

    val beacons: mp.u_2<List<FixedBeaconDto>>

    fun getBeacon(id: String): mp.u_2<FixedBeaconDto>

    fun updateBeacon(type: Int, beacon: FixedBeaconDto): mp.b_2

    fun createBeacon(beacon: FixedBeaconDto): mp.b_2
}
