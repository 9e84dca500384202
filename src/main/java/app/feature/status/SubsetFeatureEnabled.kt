/*
 * Asks the owner's feature manager whether ShortcutFeature is enabled, checking again on each
 * call.
 */
package app.feature.status

import kg.ShortcutFeature

internal class SubsetFeatureEnabled constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.featureManager.isFeatureEnabled(ShortcutFeature::class.java)
}
