/*
 * Lazily builds a text-to-speech start failure message that ends with the cause's string form.
 */
package app.speech


class TtsStartFailedMessage(val cause: Throwable) : Function0<String> {

    override fun invoke() = buildString { append("start tts failed: "); append(cause) }

}
