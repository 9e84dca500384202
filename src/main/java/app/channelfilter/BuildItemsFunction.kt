/*
 * Builds the flat row list for the receiver picker: a select-all row, then a channel header and
 * the channels, then a user header and the users, each group sorted by the owner in the given
 * order.
 */
package app.channelfilter

import app.model.Channel2
import app.model.User2
import app.log.AppLogger
import multisend.ChannelItem
import multisend.ExpandItem
import multisend.MultiSendItem
import multisend.SelectAllItem
import multisend.UserItem
import sorting.SortOptions.SortOrder

class BuildItemsFunction(val owner: ChannelSearchViewModel, val source: SortOrder) : (List<Channel2>, List<User2>) -> List<MultiSendItem> {

    override fun invoke(channels: List<Channel2>, users: List<User2>): List<MultiSendItem> {

        AppLogger.verbose { "loadReceivers ch=${channels.size} us=${users.size}" }

        val items = mutableListOf<MultiSendItem>()
        // Position 0 must hold the SelectAllItem, because ItemClickListener casts items[0] to it.
        items.add(SelectAllItem())

        items.add(ExpandItem(ChannelItem::class.java))
        items.addAll(owner.sortByType(channels, source))

        items.add(ExpandItem(UserItem::class.java))
        items.addAll(owner.sortByType(users, source))

        return items
    }
}
