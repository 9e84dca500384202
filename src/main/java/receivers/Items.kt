package receivers

/** The receiver picker rows, as the multisend package defines them. */
typealias ChannelItem = multisend.ChannelItem
typealias UserItem = multisend.UserItem
typealias SelectionItem = multisend.SelectionItem
