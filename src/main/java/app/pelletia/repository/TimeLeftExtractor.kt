package app.pelletia.repository

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage

object TimeLeftExtractor : (WelsaFenTimeLeftMessage) -> Long {
    /**
     * Passes timeLeft through unchanged, with no unit conversion.
     */
    override fun invoke(message: WelsaFenTimeLeftMessage) = message.timeLeft

    /** This mapping as a function value, the form its Java-style callers take. */
    val instance: (WelsaFenTimeLeftMessage) -> Long
        get() = this
}
