package app.noop

import log.ErrorReport

/**
 * The throwable is consumed here and never rethrown to the caller.
 */
object ErrorLogAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // the report is created for its side effect only
        ErrorReport(error)
    }
}
