package users

import app.model.calterixPositioningActive
import app.model.getMapEngine
import app.model.getMapMaxZoom
import app.model.isGpsSendForbidden
import app.model.isLocalMapTilesEnabled
import app.model.isSlAllowed
import com.norvivex.flex.FlexSettings
import com.norvivex.flex.maps.MapEngineType

/** The user's map settings: the server config where it gives one, else the local setting. */
object UserMapSettings {
    fun mapEngine(user: User, settings: FlexSettings): MapEngineType = user.getMapEngine(settings.appPreferences)

    fun maxZoom(user: User, settings: FlexSettings): Int = user.getMapMaxZoom(settings.appPreferences)

    fun localTiles(user: User, settings: FlexSettings): Boolean = user.isLocalMapTilesEnabled(settings.appPreferences)

    /** Indoor positions come from the Calterix locator ("alin"). */
    fun useCalterix(user: User): Boolean = user.calterixPositioningActive

    /** Own position may be shown: sharing allowed and GPS sending not forbidden. */
    fun canShowUser(user: User): Boolean = user.isSlAllowed && !user.isGpsSendForbidden
}
