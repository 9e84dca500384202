package beacon3

import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon.FixedBeaconLocationWrapper
import io.reactivex.Completable
import io.reactivex.Single

/** The gateway's fixed beacons for placement, as domain beacons; removal and update name the level the beacon is stored under. */
interface BeaconRepository {
    fun removeBeacon(id: String, level: Int): Completable

    fun getAllBeacons(): Single<List<FixedBeacon>>

    fun getBeaconForId(id: String): Single<FixedBeacon>

    fun updateBeacon(oldBeaconLevel: Int, beacon: FixedBeacon): Completable

    fun createBeacon(beacon: FixedBeacon): Completable

    fun getLevel(levelName: String, locationId: Int): Single<FixedBeaconLevelWrapper>

    fun getLevels(locationId: Int): Single<List<FixedBeaconLevelWrapper>>

    fun getLocation(): Single<FixedBeaconLocationWrapper>

    fun prepareLocation(): Completable
}

/** The gateway source of app.beacon7's caching repositories (beacons, and the levels and location they stand on). */
typealias BeaconRemoteSource = BeaconRepository
