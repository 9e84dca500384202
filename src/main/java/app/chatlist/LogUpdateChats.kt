/*
 * Message supplier logged whenever the observed chat list is replaced.
 */
package app.chatlist

val LogUpdateChats =
    { "updateChats" }
