/*
 * Asks the owner's feature manager, on each call, whether BrideVelFeature is enabled.
 */
package app.feature.status

import app.bridevel.BrideVelFeature

internal class BrideVelFeatureEnabled constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.featureManager.isFeatureEnabled(BrideVelFeature::class.java)
}
