package app.ui.panel

import app.map5.MapFeature

/**
 * Stateless singleton, so one shared instance serves every caller of this action.
 */
object HideActionLambda : (MapFeature) -> Unit {
    override fun invoke(mapFeature: MapFeature) {
        mapFeature.mapPresenter.hide()
    }
}
