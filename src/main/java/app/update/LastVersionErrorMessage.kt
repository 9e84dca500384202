/*
 * Builds a log line with the error message and, only when the error is a Retrofit HttpException,
 * its HTTP status code; for any other error the code part is null.
 */
package app.update

import retrofit2.HttpException
import unnamed.LogBuilder

class LastVersionErrorMessage(private val error: Throwable) : () -> Any? {
    override fun invoke() = LogBuilder.create("getLastVersion onErrorResumeNext ").append(error.message).append(' ').append((error as? HttpException)?.code()).toString()
}
