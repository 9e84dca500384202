/*
 * Boolean provider that is true while ChatFeature is registered with the owner's feature manager.
 */
package app.feature.status

import app.chat7.ChatFeature

internal class MiscellaneousChatFeatureCheck(
    private val owner: MiscellaneousCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.featureManager.hasFeature(
        ChatFeature::class.java
    )
}
