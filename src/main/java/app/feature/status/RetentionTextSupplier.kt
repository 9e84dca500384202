/*
 * Shows the selected user's messageHistoryRetention, widened to Long and treated as seconds by
 * formatRetention.
 */
package app.feature.status

import app.model.messageHistoryRetention

class RetentionTextSupplier(
    private val outer: MiscStatusCategoryFactory,
) : () -> String {
    override fun invoke() = outer.formatRetention(
        outer.userManager.getSelected().messageHistoryRetention.toLong(),
    )
}
