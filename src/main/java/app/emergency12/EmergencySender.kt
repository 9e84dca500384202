/*
 * Sends an emergency by email and re-emits the event type once the email response arrives, whether
 * it reports success or not. A missing or blank address shows a toast and emits the type at once,
 * without sending.
 */
package app.emergency12

import android.content.Context
import android.widget.Toast
import app.email.EmailSender
import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import io.reactivex.Observable

internal class EmergencySender(
    private val context: Context,
    private val address: String?,
    private val token: String,
    private val tokenProvider: Function0<String>,
    private val emergencyRequests: EmailSender
) : EmergencyDispatcher {

    override fun sendEmergency(type: EmergencyEventType): Observable<EmergencyEventType> {
        // A null or whitespace-only address, e.g. "  ", skips sending but still emits the type, so
        // callers carry on.
        if ((address == null) || (address.trim().isEmpty())) {
            Toast.makeText(context, R.string.panic_call_email_wrong, Toast.LENGTH_LONG).show()
            return Observable.just(type)
        }
        // tokenProvider is called once per send, while token stays the value fixed at
        // construction; any error is logged and then passed to EmergencyFallback, which supplies
        // the stream that continues.
        return emergencyRequests.sendEmail(address, token, tokenProvider())
                .subscribeOn(kq.RxJavaSchedulers.c)
                .observeOn(op.a_2.a())
                .flatMap({ baseResponse ->
                    if (baseResponse.success) {
                        AppLogger.verbose { "sendEmergency: success, message: " + baseResponse.message }
                    } else {
                        AppLogger.debug { "sendEmergency error: " + baseResponse.message }
                    }
                    Observable.just(type)
                })
                .doOnError { e ->
                    AppLogger.debug { "sendEmergency error: " + e.message }
                }
                .onErrorResumeNext(EmergencyFallback(this))
    }
}
