package app.chat2

/** An unexpected exception met while loading or changing chats, reported on the store's failures. */
data class MessageBuilder(val cause: Throwable) : ChatError
