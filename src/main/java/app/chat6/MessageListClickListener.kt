package app.chat6

/** A tap on the conversation's "new messages" button (kind 0 of FragmentClickListener). */
typealias MessageListClickListener = FragmentClickListener
