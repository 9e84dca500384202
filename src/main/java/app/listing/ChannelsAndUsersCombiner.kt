/*
 * Builds the receiver list as a select-all row, then a channel header followed by the channel
 * items, then a user header followed by the user items. Both groups are sorted by the given sort
 * order.
 */
package app.listing

import app.items.ChannelItem
import app.items.ExpandItem
import app.items.ListItem
import app.items.SelectAllItem
import app.items.UserItem
import app.log.AppLogger
import app.settings.AppPreferences

/**
 * Class [ChannelsAndUsersCombiner] combines the channel and user items to one list,
 * each part headed by an [ExpandItem].
 */
internal class ChannelsAndUsersCombiner(
    private val viewModel: ReceiversViewModel,
    private val dataSource: AppPreferences.SortOrder,
) : Function2<List<ListItem>, List<ListItem>, List<ListItem>> {

    override fun invoke(
        channelNames: List<ListItem>,
        userNames: List<ListItem>,
    ): List<ListItem> {
        AppLogger.verbose {
            "loadReceivers ch=${channelNames.size} us=${userNames.size}"
        }
        // Index 0 always holds the SelectAllItem, and each ExpandItem carries the class of the
        // rows after it. For example, 2 channels and 3 users give 1 + 1 + 2 + 1 + 3 = 7 items,
        // with the user header at index 4.
        return mutableListOf<ListItem>().apply {
            add(SelectAllItem())
            add(ExpandItem(ChannelItem::class.java))
            addAll(ReceiversViewModel.sortItems(viewModel, channelNames, dataSource))
            add(ExpandItem(UserItem::class.java))
            addAll(ReceiversViewModel.sortItems(viewModel, userNames, dataSource))
        }
    }
}
