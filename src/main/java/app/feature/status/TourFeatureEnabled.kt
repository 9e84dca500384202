package app.feature.status

import app.welsafen.WelsaFenFeature

/**
 * Checks WelsaFenFeature through the feature manager on each call.
 */
internal class TourFeatureEnabled constructor(private val owner: MapStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.featureManager.isFeatureEnabled(WelsaFenFeature::class.java)
}
