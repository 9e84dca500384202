/*
 * Flips the stored compass-mode flag in the presenter's settings, then emits a
 * CompassModeChangedCommand on the presenter's events stream so the map can follow the new value.
 */
package app.map7

import mapdi.MapComponent
import mappresenter.CompassModeChangedCommand

object CompassModeToggleAction : (MapComponent) -> Unit {

    override fun invoke(component: MapComponent) {
        val feature = component.presenter()

        val settings = feature.settings
        val isCompassMode = settings.isCompassMode()
        settings.preferences.edit().putBoolean("map_compass_mode", !isCompassMode).apply()

        feature.events.onNext(CompassModeChangedCommand(feature))
    }
}
