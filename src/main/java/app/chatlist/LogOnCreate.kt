/*
 * Message supplier passed to AppLogger.info in ChatListFragment.onCreate.
 */
package app.chatlist

val LogOnCreate = { "onCreate" }
