/*
 * Boolean provider that is true while ChannelListPresenter is registered, rechecked on each call.
 */
package app.feature.status

import app.channels.ChannelListPresenter

internal class ChannelListFeatureCheck(
    private val owner: ChannelsCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.featureManager.hasFeature(
        ChannelListPresenter::class.java
    )
}
