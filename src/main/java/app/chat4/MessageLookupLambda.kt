package app.chat4

/** Looks up a message by its id. */
internal class MessageLookupLambda(private val qualifier: MessageAttachmentUseCase) : (Int) -> Any? {
    /**
     * Returns Any?, so callers must cast and handle null.
     */
    override fun invoke(messageId: Int): Any? = qualifier.messageDataRepository.getMessage(messageId)
}
