/*
 * Builds a log message for a tour state change only when it is invoked.
 */
package app.welsafen

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite

class WelsaFenStateLog(
    private val welsaFenLite: WelsaFenLite
) : () -> String {

    override fun invoke(): String = buildString {
        append("onWelsaFenStateChanged: ")
        append(welsaFenLite)
    }

}
