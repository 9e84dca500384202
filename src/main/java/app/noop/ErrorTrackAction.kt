package app.noop

import log.ErrorReport

/**
 * The throwable ends here; nothing is rethrown to the caller.
 */
object ErrorTrackAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // the report is created for its side effect only
        ErrorReport(error)
    }
}
