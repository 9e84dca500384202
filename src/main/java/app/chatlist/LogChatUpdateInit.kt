/*
 * Message supplier lambda for the chat update init log entry.
 */
package app.chatlist

val LogChatUpdateInit =
    { "init chatUpdate" }
