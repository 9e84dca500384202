package app.items

/** The receiver picker rows of the chat lists, as the multisend package defines them. */
typealias ListItem = multisend.MultiSendItem
typealias ChannelItem = multisend.ChannelItem
typealias UserItem = multisend.UserItem
typealias ExpandItem = multisend.ExpandItem
typealias SelectAllItem = multisend.SelectAllItem
typealias SelectableItem = multisend.SelectableItem
typealias SelectionState = multisend.SelectionState
typealias ReceiverModel = multisend.ReceiverModel
