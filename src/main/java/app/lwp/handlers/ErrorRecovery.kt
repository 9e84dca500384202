package app.lwp.handlers

import app.log.AppLogger

internal class ErrorRecovery(private val owner: CalriRenPresenter) : Function1<Throwable, Any?> {
    override fun invoke(error: Throwable): Any? {
        // Logs first, then returns whatever handleError yields as this function's result.
        AppLogger.debug(FinishOnErrorLog)
        return owner.handleError(error)
    }
}
