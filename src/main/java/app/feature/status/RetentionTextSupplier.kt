package app.feature.status

import model.getMessageHistoryRetention

class RetentionTextSupplier(
    private val outer: MiscStatusCategoryFactory,
) : () -> Any? {
    /**
     * Formats the selected contact's message retention, taken as seconds, through formatRetention.
     */
    override fun invoke() = outer.formatRetention(
        outer.userManager.getSelected().getMessageHistoryRetention().toLong(),
    )
}
