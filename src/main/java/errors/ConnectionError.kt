package errors

import retrofit2.HttpException
import retrofit2.Response

/**
 * The result of a gateway request as the lone-worker, yellow-alarm and journal screens show it:
 * [ResultStateFactory] stands for success ("NoException"), any other value for the failure it wraps.
 */
open class ConnectionError(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    /** The simple class name of the failure, e.g. "ConnectionLostException". */
    open fun exceptionName(): String = cause?.javaClass?.simpleName ?: javaClass.simpleName
}

/** The server refused the request's data; details is its explanation. */
class InvalidDataError(val details: String, cause: Throwable? = null) : ConnectionError(details, cause)

/** The server answered with an HTTP error. */
class HttpError(val response: Response<*>, cause: Throwable? = null) : ConnectionError(response.message(), cause)

/** Builds results: SUCCESS (this object itself) or the error for a failure. */
object ResultStateFactory : ConnectionError("NoException") {
    val SUCCESS: ConnectionError get() = this
    val INSTANCE: ConnectionError get() = this

    override fun exceptionName(): String = "NoException"

    fun create(error: Throwable, details: String?): ConnectionError = when (error) {
        is ConnectionError -> error
        is HttpException -> error.response()?.let { HttpError(it, error) } ?: ConnectionError(error.message, error)
        else -> if (details != null) InvalidDataError(details, error) else ConnectionError(error.message, error)
    }

    fun fromThrowable(error: Throwable, details: String?): ConnectionError = create(error, details)
}
