/*
 * Hides the feature's notification at the index of the current channel's parent item, and does
 * nothing when no parent item is found.
 */
package app.chat6

import app.chat7.ChatFeature

class ApplyFeatureAction(private val viewModel: MessageListViewModel) : (ChatFeature) -> Unit {

    override fun invoke(feature: ChatFeature) {
        val listItem = viewModel.chatDataRepository.getParentItem(viewModel.channelId)
        listItem?.let { feature.hideNotification(it.index) }
    }
}
