/*
 * Boolean provider that is true while ZonesSyncFeature is registered with the owning factory's
 * feature manager.
 */
package app.feature.status

import app.zone2.ZonesSyncFeature

internal class ChannelSafeZonesFeatureCheck(
    private val owner: ChannelsCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean =
        owner.featureManager.hasFeature(ZonesSyncFeature::class.java)
}
