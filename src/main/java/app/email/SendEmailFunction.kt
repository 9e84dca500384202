/*
 * RxJava Function that turns an authorization string into a sendEmail request built from the
 * stored address, subject and message; it returns null when the repository's api is null.
 */
package app.email

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.email.dto.Email
import io.reactivex.Observable
import io.reactivex.functions.Function

    class SendEmailFunction(
        val repository: EmailRepository,
        val toEmailAddress: String,
        val subject: String,
        val message: String
    ) : Function<String, Observable<BaseResponse>> {

        override fun apply(t: String): Observable<BaseResponse>? {
            return repository.api?.sendEmail(
                t,
                Email(toEmailAddress, subject, message)
            )
        }
    }
