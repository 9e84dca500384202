package app.pelletia.repository

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage

/** Maps any error to a time-left message with default values. */
object EmptyTimeLeft : (Throwable) -> WelsaFenTimeLeftMessage {
    /**
     * Ignores the error and returns defaults, so the stream keeps going.
     */
    override fun invoke(error: Throwable) = WelsaFenTimeLeftMessage()

    /** This mapping as a function value, the form its Java-style callers take. */
    val instance: (Throwable) -> WelsaFenTimeLeftMessage
        get() = this
}
