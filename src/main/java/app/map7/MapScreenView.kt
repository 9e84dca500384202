package app.map7

import android.location.Location
import android.view.MenuItem
import app.model.User2
import app.pelletia.WelsaFen
import com.norvivex.flex.FlexConfig.MapProvider
import com.norvivex.flex.maps.MapEngineType

/**
 * The map screen as its presenter and menus drive it. The presenter's commands (MapActions) are
 * carried out through the screen's own operations: a tapped tour point shows its details, the
 * level of a floor selects it, an engine's ready view starts the map setup, and so on.
 */
interface MapScreenView : MapActions {
    fun setNightModeActivated(isActivated: Boolean)
    fun setNightMode(isActivated: Boolean)
    fun onLocationChanged(location: Location)
    fun showWelsaFenPoint(welsaFen: WelsaFen, gpId: Int, numberOfTasks: Int)
    fun setBuildingsActivated(isActivated: Boolean)
    fun showCalibrationToast()
    fun onFloorChanged(floor: Int)
    fun onMapEngineChanged(mapEngine: MapEngineType)
    fun onPelleTiaToggled(isEnabled: Boolean)
    fun onMapMenuItemSelected(item: MenuItem)
    fun requestRecreateMapFragment()
    fun refreshOptionsMenu()
    fun closeWelsaFenDetails()
    fun requestMapPermission()
    fun startMapSetup()
    fun setFloorLevel(floor: Int)
    fun setFloorLevelSelection(selection: User2)

    override fun setProvider(provider: MapProvider) = onMapEngineChanged(provider)

    /** Night mode on or off. */
    override fun setZoomControlsEnabled(enabled: Boolean) = setNightModeActivated(enabled)

    /** Following the selection changed: the menu shows it. */
    override fun setUserInteractionEnabled(enabled: Boolean) = refreshOptionsMenu()

    /** The floor of a location. */
    override fun setMapStyle(styleId: Int) = setFloorLevel(styleId)

    /** The max zoom of the user config. */
    override fun setMapLevel(level: Int) = onFloorChanged(level)

    override fun applyConfig(config: User2?) {
        config?.let { setFloorLevelSelection(it) }
    }

    /** The GPS signal was lost twice in a row. */
    override fun centerOnUser() = showCalibrationToast()

    /** Local tiles on or off. */
    override fun setScaleVisible(visible: Boolean) = onPelleTiaToggled(visible)

    /** A guard-tour point with its number of tasks. */
    override fun moveCamera(floor: WelsaFen, offsetX: Int, offsetY: Int) = showWelsaFenPoint(floor, offsetX, offsetY)

    override fun resetMap() = refreshOptionsMenu()

    override fun releaseMap() = closeWelsaFenDetails()

    override fun refreshMap() = refreshOptionsMenu()

    /** An engine's map view is ready. */
    override fun hideControls() = startMapSetup()

    override fun setCurrentLocation(location: Location) = onLocationChanged(location)

    /** The tour's details are gone. */
    override fun clearMarkers() = closeWelsaFenDetails()
}
