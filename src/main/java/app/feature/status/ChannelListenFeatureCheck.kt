package app.feature.status

import minenix.MineNixFeature

internal class ChannelListenFeatureCheck(
    private val owner: ChannelsCategoryFactory
) : () -> Boolean {
    /**
     * True only while MineNixFeature is registered, checked on each call.
     */
    override fun invoke(): Boolean = owner.featureManager.hasFeature(
        MineNixFeature::class.java
    )
}
