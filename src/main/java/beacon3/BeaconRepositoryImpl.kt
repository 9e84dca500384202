/*
 * Serves beacon reads and writes by forwarding each call to the beacon repository of the gateway's
 * observed user, converting between FixedBeacon and DTOs with BeaconDtoConverter. Writes switch
 * onto the newest user, so a new user emission cancels a write still running against the previous
 * one. Reads take the last user emitted, so they finish only after that stream completes. Levels
 * and the location are built here from the beacon list and serverId rather than fetched.
 */
package beacon3

import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon.FixedBeaconLocationWrapper
import app.emergency9.EmergencyApi
import app.log.AppLogger
import io.reactivex.Completable
import io.reactivex.Single

class BeaconRepositoryImpl
(
    private val gatewayHelper: EmergencyApi,
    private val serverId: () -> Int
)
    : BeaconRepository
{

    override fun removeBeacon(id: String, level: Int): Completable
    {
        AppLogger.verbose { "removeBeacon: id=$id, level=$level" }
        // When observeUser emits more than once, only the removal against the newest user's
        // repository runs to the end; the result completes after the upstream completes and that
        // last removal finishes.
        return observeBeacons()
            .switchMapCompletable {it.removeBeacon(id, level)}
    }

    override fun getAllBeacons(): Single<List<FixedBeacon>>
    {
        AppLogger.verbose { "getAllBeacons" }
        // lastOrError waits for the user stream to complete and fails with NoSuchElementException
        // if it completed without emitting.
        return observeBeacons()
            .lastOrError()
            .flatMap { it.beacons }
            .map { dtos ->
                dtos.map {
                    BeaconDtoConverter.toFixedBeacon(it)
                }
            }
    }

    override fun getBeaconForId(id: String): Single<FixedBeacon>
    {
        AppLogger.verbose { "getBeaconForId: id=$id" }
        return observeBeacons()
            .lastOrError()
            .flatMap { it.getBeacon(id) }
            .map { BeaconDtoConverter.toFixedBeacon(it) }
    }

    override fun updateBeacon(
        oldBeaconLevel: Int,
        beacon: FixedBeacon

    ): Completable
    {
        AppLogger.verbose { "updateBeacon: oldBeaconLevel=$oldBeaconLevel, beacon=$beacon" }
        return observeBeacons()
            .switchMapCompletable {
                // serverId is read inside the lambda, so each user emission stamps the DTO with
                // the server id current at that moment.
                it.updateBeacon(
                    oldBeaconLevel,
                    BeaconDtoConverter.toDto(beacon, serverId())
                )
            }
    }

    override fun createBeacon(beacon: FixedBeacon): Completable
    {
        AppLogger.verbose { "createBeacon: beacon=$beacon" }
        return observeBeacons()
            .switchMapCompletable {
                it.createBeacon(BeaconDtoConverter.toDto(beacon, serverId()))
            }
    }

    // The gateway keeps no level or location list of its own: a level is the number the beacons
    // are stored under (its name is that number), and the location is this server.
    override fun getLevels(locationId: Int): Single<List<FixedBeaconLevelWrapper>> =
        getAllBeacons().map { beacons -> beacons.map { it.level }.distinct().sorted().map { FixedBeaconLevelWrapper(it, it.toString()) } }

    /** A level no beacon stands on yet gets the number its name gives, else the next free one. */
    override fun getLevel(levelName: String, locationId: Int): Single<FixedBeaconLevelWrapper> =
        getLevels(locationId).map { levels ->
            levels.firstOrNull { it.name == levelName }
                ?: FixedBeaconLevelWrapper(levelName.toIntOrNull() ?: ((levels.maxOfOrNull { it.id } ?: 0) + 1), levelName)
        }

    // fromCallable defers reading serverId until subscription, and every subscription reads it
    // again.
    override fun getLocation(): Single<FixedBeaconLocationWrapper> = Single.fromCallable { FixedBeaconLocationWrapper(serverId(), "") }

    // Completes at once without contacting the gateway.
    override fun prepareLocation(): Completable = Completable.complete()

    // Beacon placement requests of the gateway connection
    private fun observeBeacons() =
        gatewayHelper
            .observeUser()
            .map {
                it.beaconRepository
            }
}
