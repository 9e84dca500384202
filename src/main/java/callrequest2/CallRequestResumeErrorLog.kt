/*
 * Lazy log message with the error text and, for HttpException, its status code.
 */
package callrequest2

import retrofit2.HttpException

class CallRequestResumeErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "getExistingCallRequest onErrorResumeNext ${error.message } ${(error as? HttpException)?.code()}"
}
