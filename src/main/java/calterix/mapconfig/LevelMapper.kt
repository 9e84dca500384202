package calterix.mapconfig

import app.calterix.CalterixMapConfig
import com.norvivex.flex.features.calterix_positioning.data.dto.CalterixMapConfigDto

/**
 * Maps a [List] of [CalterixMapConfigDto.LevelDto]s to a [List] of [CalterixMapConfig.Level]s.
 *
 * @param [levels] which should be mapped
 * @return The mapped [List] of [CalterixMapConfig.Level]s
 */
fun mapLevels(levels: List<CalterixMapConfigDto.LevelDto>): List<CalterixMapConfig.Level> {
    // Order is kept and an empty input gives an empty list; nothing is filtered.
    return levels.map {
        CalterixMapConfig.Level(
                name = it.name,
                id = it.id
        )
    }
}
