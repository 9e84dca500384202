package beacon3

import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon.FixedBeaconLocationWrapper
import app.emergency9.EmergencyApi
import app.log.AppLogger

class BeaconRepositoryImpl
(
    private val gatewayHelper: EmergencyApi,
    private val serverId: () -> Int
)
    : BeaconRepository
{

    override fun removeBeacon(id: String, level: Int): mp.b_2
    {
        AppLogger.verbose { "removeBeacon: id=$id, level=$level" }
        // switchMapCompletable cancels the running removal when a newer user value arrives and
        // repeats it on the new requests.
        return observeBeacons()
            .switchMapCompletable {it.removeBeacon(id, level)}
    }

    override fun getAllBeacons(): mp.u_2<List<FixedBeacon>>
    {
        AppLogger.verbose { "getAllBeacons" }
        // lastOrError waits for the user stream to complete and uses only its final value. A
        // stream that completes empty fails with an error.
        return observeBeacons()
            .lastOrError()
            .flatMap { it.beacons }
            .map { dtos ->
                dtos.map {
                    BeaconDtoConverter.toFixedBeacon(it)
                }
            }
    }

    override fun getBeaconForId(id: String): mp.u_2<FixedBeacon>
    {
        AppLogger.verbose { "getBeaconForId: id=$id" }
        // As in getAllBeacons, nothing is fetched until the user stream completes.
        return observeBeacons()
            .lastOrError()
            .flatMap { it.getBeacon(id) }
            .map { BeaconDtoConverter.toFixedBeacon(it) }
    }

    override fun updateBeacon(
        oldBeaconLevel: Int,
        beacon: FixedBeacon

    ): mp.b_2
    {
        AppLogger.verbose { "updateBeacon: oldBeaconLevel=$oldBeaconLevel, beacon=$beacon" }
        return observeBeacons()
            .switchMapCompletable {
                // serverId() is read on each emission, so the DTO carries the id current at that
                // moment.
                it.updateBeacon(
                    oldBeaconLevel,
                    BeaconDtoConverter.toDto(beacon, serverId())
                )
            }
    }

    override fun createBeacon(beacon: FixedBeacon): mp.b_2
    {
        AppLogger.verbose { "createBeacon: beacon=$beacon" }
        return observeBeacons()
            .switchMapCompletable {
                it.createBeacon(BeaconDtoConverter.toDto(beacon, serverId()))
            }
    }

    // The gateway keeps no level or location list of its own: a level is the number the beacons
    // are stored under (its name is that number), and the location is this server.
    override fun getLevels(locationId: Int): mp.u_2<List<FixedBeaconLevelWrapper>> =
        getAllBeacons().map { beacons -> beacons.map { it.level }.distinct().sorted().map { FixedBeaconLevelWrapper(it, it.toString()) } }

    /** A level no beacon stands on yet gets the number its name gives, else the next free one. */
    override fun getLevel(levelName: String, locationId: Int): mp.u_2<FixedBeaconLevelWrapper> =
        getLevels(locationId).map { levels ->
            levels.firstOrNull { it.name == levelName }
                ?: FixedBeaconLevelWrapper(levelName.toIntOrNull() ?: ((levels.maxOfOrNull { it.id } ?: 0) + 1), levelName)
        }

    override fun getLocation(): mp.u_2<FixedBeaconLocationWrapper> = mp.u_2.fromCallable { FixedBeaconLocationWrapper(serverId(), "") }

    override fun prepareLocation(): mp.b_2 = mp.b_2.complete()

    // Beacon placement requests of the gateway connection
    private fun observeBeacons() =
        gatewayHelper
            .observeUser()
            .map {
                it.beaconRepository
            }
}
