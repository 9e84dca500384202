package models

/** Whether a picked receiver is a user or a channel. */
enum class ReceiverType {
    SELECT_CHANNEL,
    SELECT_USER
}
