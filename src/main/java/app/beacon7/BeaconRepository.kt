package app.beacon7

import app.beacon.FixedBeacon
import mp.b_2
import mp.u_2

/**
 * Fixed-beacon operations; removal needs both the id and the level.
 */
interface BeaconRepository{

    fun uploadBeacons(beacons: List<FixedBeacon>) : u_2<List<FixedBeacon>>

    fun getAllBeacons(forceRefresh: Boolean) : u_2<List<FixedBeacon>>

    fun saveBeacon(beacon: FixedBeacon): b_2

    fun pollBestBeacon(): u_2<FixedBeacon>

    fun removeBeacon(id: String, level: Int): b_2
}
