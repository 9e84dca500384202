package app.listing

import app.callbacks.CallbackFormatter
import app.listing.model.SelectAllItem
import unnamed.LogBuilder

/**
 * Builds, when invoked, the log text for a select-all toggle with the item's state as
 * CallbackFormatter formats it.
 */
class ToggleSelectionMessage(private val item: SelectAllItem) : () -> String
{
    override fun invoke() = LogBuilder.start(" toggleItemsSelection ").append(CallbackFormatter.format(item.state)).toString()
}
