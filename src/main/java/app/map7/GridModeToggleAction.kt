/*
 * Flips the stored grid-mode flag and emits a GridModeChangedCommand. When a grid controller
 * exists, it also hands that controller's map a GridStyleCallback carrying the flag as read back
 * from settings.
 */
package app.map7

import mapbox.GridStyleCallback
import mapdi.MapComponent
import mappresenter.GridModeChangedCommand

object GridModeToggleAction : (MapComponent) -> Unit {

    override fun invoke(component: MapComponent) {
        val feature = component.presenter()

        val settings = feature.settings
        val isGridMode = settings.isGridMode()
        settings.preferences.edit().putBoolean("map_grid_mode", !isGridMode).apply()

        feature.events.onNext(GridModeChangedCommand(feature))

        // The style update is skipped when there is no grid controller or the controller has no
        // map. In that case only the preference and the command change.
        val c = feature.gridController
        if (c != null) {
            val gridModeEnabled = feature.settings.isGridMode()
            c.map?.m(
                GridStyleCallback(
                    c,
                    gridModeEnabled
                )
            )
        }
    }
}
