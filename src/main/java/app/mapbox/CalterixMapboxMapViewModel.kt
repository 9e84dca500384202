package app.mapbox

import android.location.Location
import app.calterix.CalterixMapConfig
import app.calterix.MapConfigProvider
import app.log.SilentCrashHandler
import app.ui.base.SchedulerProvider
import bravibex.BraviBexViewModel
import bravibex.LevelSwitcher
import com.mapbox.mapboxsdk.maps.Style
import com.norvivex.flex.features.calterix_positioning.GetCalterixStyleUrlUseCase
import io.reactivex.Observable
import levelswitch.LevelSwitchStyler

/**
 * The Mapbox map's venue levels when Calterix indoor positioning runs: the venue's style URL and
 * one level state per building of the venue's map config.
 */
class CalterixMapboxMapViewModel(
    styleUrlUseCase: GetCalterixStyleUrlUseCase,
    mapConfigProvider: MapConfigProvider,
    schedulerProvider: SchedulerProvider
) : BraviBexViewModel(schedulerProvider) {

    /** The venue's style URLs; a missing URL ends the stream with NoStyleUrlException. */
    val s: Observable<String> = styleUrlUseCase.getStyleUrl()

    init {
        disposables.add(mapConfigProvider.observeConfig()
            .subscribe({ updateBraviBexStates(statesOf(it)) }, { SilentCrashHandler(it) }))
    }

    fun currentLevel(): Int = getSelectedLevel()

    override fun createBraviBex(style: Style): LevelSwitcher = LevelSwitchStyler(style)

    companion object {
        /**
         * A building without coordinates gets no state. The camera must come within twice the
         * building's radius (its farthest area corner, 50 m without an area) from zoom 16 on.
         */
        fun statesOf(config: CalterixMapConfig): List<BraviBexState> =
            config.buildings.mapNotNull { building ->
                val center = building.coordinates ?: return@mapNotNull null
                val radius = building.area.orEmpty().maxOfOrNull { corner ->
                    FloatArray(1).also {
                        Location.distanceBetween(center.latitude, center.longitude, corner.latitude, corner.longitude, it)
                    }[0]
                } ?: 50f
                val levels = (building.levels ?: config.levels).orEmpty().map { it.id }
                BraviBexState(center.latitude, center.longitude, 16.0, 2 * radius, levels, levels.firstOrNull() ?: 0)
            }
    }
}
