/*
 * Message supplier passed to AppLogger.info in ChatListFragment.onPause.
 */
package app.chatlist

val LogOnPause        = { "onPause" }
