/*
 * Builds the state-change log line from the WelsaFenLite captured at construction.
 */
package app.call.state

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite

class WelsaFenStateLog(private val tourLite: WelsaFenLite) : () -> String {
	override fun invoke() = "welsaFenStateChanged: gtl: $tourLite"
}
