/*
 * Contract for beacon storage: uploading a list, listing with optional refresh, saving, removing
 * by id and level, and polling the strongest scanned beacon.
 */
package app.beacon7

import app.beacon.FixedBeacon
import io.reactivex.Completable
import io.reactivex.Single

interface BeaconRepository{

    fun uploadBeacons(beacons: List<FixedBeacon>) : Single<List<FixedBeacon>>

    fun getAllBeacons(forceRefresh: Boolean) : Single<List<FixedBeacon>>

    fun saveBeacon(beacon: FixedBeacon): Completable

    fun pollBestBeacon(): Single<FixedBeacon>

    fun removeBeacon(id: String, level: Int): Completable
}
