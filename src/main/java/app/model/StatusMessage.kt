package app.model

/** The status message as the chat screens name it. */
typealias StatusMessage = model.StatusMessage
