/*
 * With id2 0, posts callRequest as a new call request, sending the input string as Authorization,
 * and maps the reply with RequestContentSender. Any other id2 sends an NFC scan, wrapping
 * callRequest as a String in SentData. A null api gives null.
 */
package app.callrequest2

import app.pelletia.WelsaFenRepository2
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequest
import com.norvivex.connectiongateway.retrofit.common.dto.SentData
import io.reactivex.functions.Function

class TokenRequestMapper(private val item: Any?, private val callRequest: Any?, private val id2: Int): Function<Any?, Any?>
{
	override fun apply(charSequence: Any) =
		when (id2)
		{
			0 ->
				(item as CallRequestRepository).run {
					api?.createCallRequest(charSequence as String, callRequest as CallRequest)?.run {
						map(CallRequestRepository.RequestContentSender(item))
					}
				}
			else ->
				(item as WelsaFenRepository2).run {
					api?.sendNfcScan(charSequence as String,  SentData(callRequest as String))
				}
		}
}
