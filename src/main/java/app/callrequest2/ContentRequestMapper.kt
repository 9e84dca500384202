/*
 * Turns a token string into a network Observable, with attachmentType choosing the call: 0 posts a
 * priority update for a CallRequest2 through CallRequestRepository's api, and any other value
 * stops a request through WelsaFenRepository2's api. The untyped arguments are cast on each apply,
 * and a null api gives null.
 */
package app.callrequest2

import app.call4.CallRequest2
import app.pelletia.WelsaFenRepository2
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequest
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestContent
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStopRequest
import io.reactivex.functions.Function

class ContentRequestMapper(private val ba: Any?, private val item2: Any?, private val attachmentType: Int): Function<Any?, Any?>
{
	override fun apply(charSequence: Any) =
		when (attachmentType)
		{
			0 ->
				(ba as CallRequestRepository).run {
					api?.updatePriority(charSequence as String, (item2 as CallRequest2).id, item2.run {
						// Fields holding -1 are sent as null; for example, priority -1 sends null,
						// while priority 3 sends 3.
						CallRequest(
							CallRequestContent(
								if (id == -1) null else id,
								null, null,
								null,
								if (targetChannel == -1) null else targetChannel,
								null,
								if (priority == -1) null else priority,
								if (type == -1) null else type,
								null,
								null,
								null
							)
						)
					}.content!!)?.map(CallRequestRepository.StatusSuccessMapper)
				}
			else ->
				(ba as WelsaFenRepository2).run {
					api?.stopWelsaFen(charSequence as String, item2 as PelleTiaStopRequest)
				}
		}
}
