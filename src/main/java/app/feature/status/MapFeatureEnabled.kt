/*
 * Reports whether MapFeature is enabled through the owner's feature manager, checked on each call.
 */
package app.feature.status

import app.map5.MapFeature

internal class MapFeatureEnabled constructor(private val owner: MapStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.featureManager.isFeatureEnabled(MapFeature::class.java)
}
