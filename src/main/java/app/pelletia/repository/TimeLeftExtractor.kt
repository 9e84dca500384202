package app.pelletia.repository

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage

object TimeLeftExtractor : (WelsaFenTimeLeftMessage) -> Long {
    /**
     * Passes timeLeft through unchanged, with no unit conversion.
     */
    override fun invoke(message: WelsaFenTimeLeftMessage) = message.timeLeft
}
