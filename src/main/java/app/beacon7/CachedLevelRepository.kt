/*
 * Serves beacon levels from an in-memory sorted set and falls back to the remote source when a
 * level is missing. Any remote level request first goes through resolveLocation, so the location
 * id is known before the level call is made. Single lookups add to the set, and getLevels replaces
 * its whole content.
 */
package app.beacon7

import app.beacon.FixedBeaconLevelWrapper
import app.beacon.FixedBeaconLocationWrapper
import app.beacon.FixedBeaconLocationWrapper.Companion.UNKNOWN
import app.log.AppLogger
import beacon3.BeaconRemoteSource
import mp.Single
import java.util.concurrent.ConcurrentSkipListSet

class CachedLevelRepository(private val remoteSource: BeaconRemoteSource) : LevelRepository {

    /**
     * Stays UNKNOWN until a location load succeeds, so a failed load is tried again on the next
     * call.
     */
    private var location = UNKNOWN
    private val levels = ConcurrentSkipListSet<FixedBeaconLevelWrapper>()

    override fun getLevel(levelName: String): Single<FixedBeaconLevelWrapper> {
        AppLogger.verbose(CreateLevelLogLambda(levelName))
        // Scans the set by name; a hit skips the location and remote calls entirely.
        val level = levels.find { it.name == levelName }
        return when {
            level != null -> Single.just(level)
            else -> resolveLocation()
                .flatMap { remoteSource.getLevel(levelName, it.id) }
                .doOnSuccess { levels.add(it) }
        }
    }

    override fun getLevels(): Single<List<FixedBeaconLevelWrapper>> {
        AppLogger.verbose(GetLevelsLogLambda)
        return resolveLocation()
            .flatMap { remoteSource.getLevels(it.id) }
            .doOnSuccess { levels.clear(); levels.addAll(it) }
    }

    // Loads the location once; an unknown location is prepared remotely and fetched again.
    fun resolveLocation(): Single<FixedBeaconLocationWrapper> {
        return when (val loadedLocation = location) {
            UNKNOWN -> remoteSource.getLocation()
                .flatMap { fixedBeaconLocation ->
                    when (fixedBeaconLocation) {
                        UNKNOWN -> remoteSource.prepareLocation().andThen(remoteSource.getLocation())
                        else -> Single.just(fixedBeaconLocation)
                    }
                }
                .doOnSuccess { location = it }
            else -> Single.just(loadedLocation)
        }
    }
}
