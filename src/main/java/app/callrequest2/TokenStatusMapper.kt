/*
 * Closes request componentSize with the input as Authorization and maps the reply through
 * SuccessMapper; a null api gives null.
 */
package app.callrequest2

import io.reactivex.functions.Function

class TokenStatusMapper(private val cb: CallRequestRepository, private val componentSize: Int): Function<Any?, Any?>
{
	override fun apply(pieStr: Any) =
		cb.api?.closeCallRequest(pieStr as String, componentSize)?.map(CallRequestRepository.SuccessMapper)
}
