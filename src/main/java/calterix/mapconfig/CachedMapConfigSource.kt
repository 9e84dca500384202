/*
 * Serves map configs per apiKey from an in-memory map, and on a miss falls back to the Calterix
 * API, converting the DTO into a CalterixMapConfig with the file's private parsers. A hit returns
 * an Observable of the stored config. A miss returns the API stream, whose map step builds the
 * config and stores it under the apiKey as a side effect, so the cache fills only after that
 * stream is subscribed to and emits. clear empties the map, and the next request fetches again.
 */
package calterix.mapconfig

import app.calterix.CalterixMapConfig
import app.log.AppLogger
import com.norvivex.flex.features.calterix_positioning.data.dto.CalterixMapConfigDto
import reactive.Observable
import java.util.concurrent.ConcurrentHashMap

/**
 * [CachedMapConfigSource] is responsible for caching map configs,
 * so that [CalterixMapConfig] will be only fetched once per apiKey and reused until [clear] is called.
 */
class CachedMapConfigSource(
        private val calterixApi: CalterixMapConfigApi
): MapConfigSource {
    /**
     * A concurrent map, so lookups, stores and clear may run on different threads; keys are the
     * raw apiKey strings.
     */
    private val configCache = ConcurrentHashMap<String, CalterixMapConfig>()

    override fun getMapConfig(apiKey: String): Observable<CalterixMapConfig> {
        AppLogger.warning { "getMapConfig: apiKey=***" }

        configCache[apiKey]?.let {
            AppLogger.warning { "getMapConfig: cachedConfigDto=$it" }

            return Observable.just(it)
        }

        // Until a response has been stored, each miss issues its own request, and a later mapped
        // result overwrites an earlier one under the same key.
        return calterixApi.getMapConfig(apiKey = apiKey)
                .map { configDto ->
                    AppLogger.warning { "getMapConfig: configDto=$configDto" }

                    configDto
                            .run {
                                CalterixMapConfig(
                                        apiKey = apiKey,
                                        locationName = name,
                                        locationId = locationid,
                                        backgroundProvider = backgroundProvider,
                                        defaultMapCenter = mapCenter(defaultMapCenter),
                                        levels = mapLevels(levels),
                                        buildings = buildings(buildingDtos = buildings)
                                )
                            }
                            .also {
                                AppLogger.warning { "getMapConfig: mapped config=$it" }

                                configCache[apiKey] = it
                            }
                }
    }

    override fun clear() {
        AppLogger.warning { "clear" }

        configCache.clear()
    }
}

// expects "(latitude|longitude)", falls back to the unset center
private fun mapCenter(defaultMapCenter: String): CalterixMapConfig.Coordinates {
    // Example: "(52.5|13.4)" becomes Coordinates(52.5, 13.4). Parts beyond the second are ignored,
    // and a non-numeric part throws NumberFormatException, which also falls back.
    return try {
        val coordinates = defaultMapCenter
                .removeSurrounding("(", ")")
                .split("|")
                .take(2)
                .map { it.toDouble() }
        // Fewer than two parts throws here, and the catch below falls back to the unset center.
        CalterixMapConfig.Coordinates(coordinates[0], coordinates[1])
    } catch (e: Exception) {
        AppLogger.error { "Calterix Map config parsing exception when parsing LevelCenter: ${e.message}, value=$defaultMapCenter" }
        CalterixMapConfig.UNSET_MAP_CENTER
    }
}

private fun buildings(buildingDtos: List<CalterixMapConfigDto.BuildingDto>): List<CalterixMapConfig.Building> {
    // If any single building fails to map, the whole list is dropped and an empty list is
    // returned, not just that entry.
    return try {
        buildingDtos.map { buildingDto ->
            CalterixMapConfig.Building(
                    buildingDto.name,
                    CalterixMapConfig.Coordinates(buildingDto.coordinates.latitude, buildingDto.coordinates.longitude),
                    buildingDto.area.map { CalterixMapConfig.Coordinates(it.latitude, it.longitude) },
                    mapLevels(buildingDto.levels)
            )
        }
    } catch (e: Exception) {
        AppLogger.error { "Calterix Map config parsing exception when parsing Buildings: ${e.message}, value=$buildingDtos" }
        emptyList()
    }
}
