/*
 * Message supplier passed to AppLogger.info in ChatListFragment.onResume.
 */
package app.chatlist

val LogOnResume       = { "onResume" }
