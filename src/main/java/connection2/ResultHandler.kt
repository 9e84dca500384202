package connection2

/**
 * Receives the outcome of sending one message.
 */
interface ResultHandler {

    /**
     * The message has been sent successfully.
     */
    fun onSuccess()

    /**
     * An error occurred while sending the message.
     *
     * @param error The error that occurred
     */
    fun onError(error: Exception)
}
