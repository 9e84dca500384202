/*
 * Adds levels named in a GeoJSON overlay to the stored levels when params.createFromOverlay is
 * set, and otherwise returns the stored levels unchanged. Names come from each feature's
 * level_name property. Each distinct name is looked up once through LevelMapperFunction, and
 * LevelsMerger joins the found levels with the existing ones.
 */
package app.beacon.usecase

import app.beacon.FixedBeaconLevelWrapper
import app.log.AppLogger
import com.mapbox.geojson.FeatureCollection
import io.reactivex.Observable
import io.reactivex.Single

class LevelsFromOverlayMapper(
    private val params: LevelsProviderUseCase.Params,
    private val levelsProvider: LevelsProviderUseCase
) : (List<FixedBeaconLevelWrapper>) -> Single<out List<FixedBeaconLevelWrapper>> {

    override fun invoke(existingLevels: List<FixedBeaconLevelWrapper>) =
        if (params.createFromOverlay) {
            params.overlay
                .run {
                    AppLogger.w(OverlayLevelsTag)
                    // A collection with no features gives an empty name set, so only the existing
                    // levels come back.
                    FeatureCollection.fromJson(this)
                        .features()
                        ?: emptyList()
                }
                .asSequence()
                .filter { feature ->
                    val properties = feature.properties()
                    // Features without properties or without level_name are skipped. The later set
                    // removes repeats, so three features naming the same level cause one lookup.
                    properties != null && feature.hasProperty("level_name")
                }
                .map { feature -> feature.getStringProperty("level_name") }
                .toSet()
                .also { levelNames ->
                    AppLogger.w(MissingLevelsLogger(levelNames))
                }
                .run {
                    Observable
                        .fromIterable(this)
                        .flatMap(LevelMapperFunction(levelsProvider))
                        .toList()
                        .flatMap(LevelsMerger(existingLevels))
                }
        } else {
            Single.just(existingLevels)
        }
}
