/*
 * Lists the delivery states of a message, from none to confirmed.
 */
package app.chat3

enum class MessageStatus {
    NONE,
    SENT_TO_SERVER,
    SENT_TO_RECEIVER,
    SEEN,
    READ,
    CONFIRMED
}
