package app.ui.panel

import app.map5.MapFeature

/**
 * Stateless singleton, so one shared instance serves every caller of this action. Run once the
 * night-mode colour is stored: it turns the map's night mode on.
 */
object HideActionLambda : (MapFeature) -> Unit {
    override fun invoke(mapFeature: MapFeature) {
        mapFeature.mapPresenter.toggleNightMode()
    }
}
