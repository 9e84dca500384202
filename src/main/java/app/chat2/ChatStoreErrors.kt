package app.chat2

/** A chat could not be written to the local store. */
data class ChatError2(val cause: Throwable) : ChatError

/** A message could not be written to or removed from the local store. */
data class MessageError(val cause: Throwable) : ChatError
