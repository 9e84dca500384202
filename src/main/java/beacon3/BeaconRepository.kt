package beacon3

import app.beacon.FixedBeacon

/** The gateway's fixed beacons for placement, as domain beacons; removal and update name the level the beacon is stored under. */
interface BeaconRepository {
    fun removeBeacon(id: String, level: Int): mp.b_2

    fun getAllBeacons(): mp.u_2<List<FixedBeacon>>

    fun getBeaconForId(id: String): mp.u_2<FixedBeacon>

    fun updateBeacon(oldBeaconLevel: Int, beacon: FixedBeacon): mp.b_2

    fun createBeacon(beacon: FixedBeacon): mp.b_2
}
