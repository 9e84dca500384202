package app.email

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import io.reactivex.Observable

/**
 * Sends one email and returns the server's BaseResponse wrapped in Observable.
 */
interface EmailSender {
    fun sendEmail(
        toEmailAddress: String,
        subject: String,
        message: String
    ): Observable<BaseResponse>
}
