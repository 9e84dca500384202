package app.listing.model

/** The receiver picker rows, as the multisend package defines them. */
typealias MultiSelectItem = multisend.MultiSendItem
typealias ChannelItem = multisend.ChannelItem
typealias UserItem = multisend.UserItem
typealias ExpandItem = multisend.ExpandItem
typealias SelectAllItem = multisend.SelectAllItem
typealias SelectableItem = multisend.SelectableItem
typealias SelectionItem = multisend.ReceiverModel
