package app.listing

import app.listing.model.ExpandItem
import unnamed.LogBuilder

/**
 * Builds, when invoked, the log text for an expand toggle with the header's expanded flag.
 */
class ToggleVisibilityMessage(private val item: ExpandItem) : () -> String
{
    override fun invoke() = LogBuilder.start("toggleItemsVisibility ").append(item.isExpanded).toString()
}
