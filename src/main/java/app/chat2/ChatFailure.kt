package app.chat2

/**
 * The only error type that ChatSource results carry.
 */
sealed class ChatFailure : ChatError {
    data object NotFound: ChatFailure()

    data object Timeout: ChatFailure()

    data object Offline: ChatFailure()
}
