package app.chat6

/** The message-to-item mapper, as the conversation view model names it. */
typealias KeyValueStore = MessageItemFactory
