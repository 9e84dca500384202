package va

import app.chat2.ChatError

/** A chat failure as the error the chat creation screen shows (its message is the failure's name). */
class ChatErrorMapper {
    fun map(error: ChatError): Throwable = IllegalStateException(error.toString())
}
