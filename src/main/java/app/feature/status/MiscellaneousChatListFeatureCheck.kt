/*
 * Boolean provider that is true while HistoryFeature is registered, the same test
 * MiscellaneousListFeatureCheck makes.
 */
package app.feature.status

import app.history.HistoryFeature

internal class MiscellaneousChatListFeatureCheck(
    private val owner: MiscellaneousCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean =
        owner.featureManager.hasFeature(HistoryFeature::class.java)
}
