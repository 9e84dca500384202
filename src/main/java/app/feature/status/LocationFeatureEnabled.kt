/*
 * Reports whether ShareLocationFeature is enabled by asking the map factory's feature manager on
 * each call.
 */
package app.feature.status

import app.sharelocation.ShareLocationFeature

internal class LocationFeatureEnabled constructor(private val owner: MapStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.featureManager.isFeatureEnabled(ShareLocationFeature::class.java)
}
