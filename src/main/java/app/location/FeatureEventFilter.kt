/*
 * Predicate that accepts a feature event only when its feature class is ShareLocationInteractor,
 * MapFeature or IndoorPositioningService, the same three features that areAllRequirementsMet
 * checks.
 */
package app.location

import app.indoor.positioning.IndoorPositioningService
import app.map5.MapFeature
import app.sharelocation.ShareLocationInteractor
import app.featureevents.FeatureEvent

internal object FeatureEventFilter : (FeatureEvent) -> Boolean {
    override fun invoke(it: FeatureEvent) =
        it.featureClass == ShareLocationInteractor::class.java ||
                it.featureClass == MapFeature::class.java ||
                it.featureClass == IndoorPositioningService::class.java
}
