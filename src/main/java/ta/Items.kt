package ta

/** The receiver picker rows, as the multisend package defines them. */
typealias SelectableItem = multisend.SelectableItem
typealias SelectionItem = multisend.SelectionItem
