/*
 * Gives the selected user's messageHistoryCapacity as text, shown by the chat capacity ValueNode.
 */
package app.feature.status

import app.model.messageHistoryCapacity

class ChatCapacityText(
    private val outer: MiscStatusCategoryFactory,
) : () -> String {
    override fun invoke() = outer.userManager.getSelected().messageHistoryCapacity.toString()
}
