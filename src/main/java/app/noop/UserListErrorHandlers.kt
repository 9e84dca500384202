package app.noop

import app.log.AppLogger
import log.ErrorReport

// The user list view model's stream error handlers: each failure is reported (ErrorReport) and
// stops there; the stream it ended is not restarted.

object UserEventErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

object ThrottledEventErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

object FlagUpdateErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

object DisplayUpdateErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

object SortTypeErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

object ConfigUpdateErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

object PositionsUpdateErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

object PreferencesErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { ErrorReport(error) }
}

/** The users' positions update finished. */
object PositionsUpdateCompleteAction : () -> Unit {
    override fun invoke() { AppLogger.verbose { "users positions updated" } }
}
