package app.braderel

import app.log.AppLogger
import app.lwp.handlers.CalriRenPresenter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Where the yellow alarm screen's presenter stream resumes after an error: the error is logged
 * and the stream ends, so the screen keeps the state it shows.
 */
object ErrorResumeFunction : Function<Throwable, ObservableSource<CalriRenPresenter>> {
    override fun apply(error: Throwable): ObservableSource<CalriRenPresenter> {
        AppLogger.debug { "bindView onError $error" }
        return Observable.empty()
    }
}
