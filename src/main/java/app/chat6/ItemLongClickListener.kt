package app.chat6

/** A long press on a message row (kind 0 of LongClickListener). */
typealias ItemLongClickListener = LongClickListener
