package beacon2

import app.beacon5.FixedBeaconDto
import io.reactivex.Completable
import io.reactivex.Single

/** The gateway's fixed beacons (placement): by level, as the REST API holds them. */
interface BeaconRepository {
    fun removeBeacon(id: String, type: Int): Completable

    val beacons: Single<List<FixedBeaconDto>>

    fun getBeacon(id: String): Single<FixedBeaconDto>

    fun updateBeacon(type: Int, beacon: FixedBeaconDto): Completable

    fun createBeacon(beacon: FixedBeaconDto): Completable
}
