package beacon3

import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon.FixedBeaconLocationWrapper

/** The gateway's fixed beacons for placement, as domain beacons; removal and update name the level the beacon is stored under. */
interface BeaconRepository {
    fun removeBeacon(id: String, level: Int): mp.b_2

    fun getAllBeacons(): mp.u_2<List<FixedBeacon>>

    fun getBeaconForId(id: String): mp.u_2<FixedBeacon>

    fun updateBeacon(oldBeaconLevel: Int, beacon: FixedBeacon): mp.b_2

    fun createBeacon(beacon: FixedBeacon): mp.b_2

    fun getLevel(levelName: String, locationId: Int): mp.u_2<FixedBeaconLevelWrapper>

    fun getLevels(locationId: Int): mp.u_2<List<FixedBeaconLevelWrapper>>

    fun getLocation(): mp.u_2<FixedBeaconLocationWrapper>

    fun prepareLocation(): mp.b_2
}

/** The gateway source of app.beacon7's caching repositories (beacons, and the levels and location they stand on). */
typealias BeaconRemoteSource = BeaconRepository
