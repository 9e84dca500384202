/*
 * Passes a feature event only when the feature is enabled and config selects the fixed beacons
 * model.
 */
package app.floorplan.map

import app.features.FeatureEvent
import app.model.ConfigAccess

object FixedBeaconsFilter : (FeatureEvent) -> Boolean {

    override fun invoke(indoorFeature: FeatureEvent): Boolean {
        return indoorFeature.enabled && ConfigAccess.getUseFixedBeaconsModel()
    }

}
