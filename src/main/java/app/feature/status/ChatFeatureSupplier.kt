/*
 * True when the feature manager has ChatFeature; paired with ChatCapacityText in its ValueNode.
 */
package app.feature.status

import app.chat7.ChatFeature

class ChatFeatureSupplier(val outer: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke(): Boolean = outer.featureManager.hasFeature(ChatFeature::class.java)
}
