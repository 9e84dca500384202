package ext

import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestContent
import io.reactivex.Observable

/** The outcome of a call request the server has answered: sent once the server gave it an id. */
class CallRequestSender {
    fun send(content: CallRequestContent): Observable<Boolean> = Observable.just(content.callRequestId != null)
}
