package app.startup2

import retrofit2.HttpException

// Log message for a failed getLastVersion request, with the HTTP code when there is one.
class GetLastVersionErrorLog(private val error: Throwable) : Function0<String> {
    /**
     * The HTTP code prints as null for errors that are not an HttpException.
     */
    override fun invoke(): String =
        "checkVersionUpdate getLastVersion onErrorResumeNext ${error.message} ${(error as? HttpException)?.code()}"
}
