package app.chat2

import app.result.ResultError

/**
 * Sealed, so a when over its subtypes can be exhaustive.
 */
sealed interface ChatError : ResultError
