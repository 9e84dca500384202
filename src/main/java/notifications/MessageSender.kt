package notifications

/** The hub's notification sender (messaging.MessageSender) under the name the debug user screen imports. */
typealias MessageSender = messaging.MessageSender
