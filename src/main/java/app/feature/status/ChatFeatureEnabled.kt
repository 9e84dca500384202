/*
 * Asks the owner's feature manager, on each call, whether ChatFeature is enabled.
 */
package app.feature.status

import app.chat7.ChatFeature

internal class ChatFeatureEnabled constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.featureManager.isFeatureEnabled(ChatFeature::class.java)
}
