package beacon3

import app.beacon.FixedBeacon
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

    // Beacon placement requests of the gateway connection
    private fun observeBeacons() =
        gatewayHelper
            .observeUser()
            .map {
                it.beaconRepository
            }
}
