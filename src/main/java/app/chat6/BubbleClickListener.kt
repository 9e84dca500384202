package app.chat6

/** A tap on a message bubble. */
typealias BubbleClickListener = ItemClickListener
