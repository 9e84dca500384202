package app.results

/** How a repository's last request ended: a success, or the error it failed with. */
abstract class ResultState {
    class Error(val error: Throwable, val message: String?) : ResultState()
}

object ResultStates {
    /** The state of a request that failed with [error]; [message] is what to show, if any. */
    fun fromError(error: Throwable, message: String?): ResultState = ResultState.Error(error, message)
}
