package app.chat2

/**
 * Separate from ChatFailure, so ChatSource results cannot carry these.
 */
sealed class ChatRejection : ChatError {
    data object Duplicate: ChatRejection()

    data object Blocked: ChatRejection()
}
