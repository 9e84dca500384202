/*
 * Boolean provider that is true while HistoryFeature is registered, rechecked each time it is
 * invoked.
 */
package app.feature.status

import app.history.HistoryFeature

internal class MiscellaneousListFeatureCheck(
    private val owner: MiscellaneousCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean =
        owner.featureManager.hasFeature(HistoryFeature::class.java)
}
