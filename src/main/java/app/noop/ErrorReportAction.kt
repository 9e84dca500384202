package app.noop

import log.ErrorReport

object ErrorReportAction : (Throwable) -> Unit {
    /**
     * The throwable stops here and is never passed back to the caller.
     */
    override fun invoke(error: Throwable) {
        // the report is created for its side effect only
        ErrorReport(error)
    }
}
