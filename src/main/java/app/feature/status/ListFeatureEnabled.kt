/*
 * Reports whether the feature manager holds HistoryFeature, checked on each invocation.
 */
package app.feature.status

import app.history.HistoryFeature

class ListFeatureEnabled(private val owner: MiscellaneousCategoryFactory) : () -> Boolean {

    override fun invoke() = owner.featureManager.hasFeature(HistoryFeature::class.java)

}
