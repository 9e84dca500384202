package app.chat6

/** The conversation screen, as the files of this package and its importers name it. */
typealias MessageListFragment = messages.MessageListFragment
