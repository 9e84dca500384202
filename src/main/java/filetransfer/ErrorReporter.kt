package filetransfer

import app.log.AppLogger
import io.reactivex.functions.Action

/** Completion of a file reload started from the transfer notification: only logged. */
internal object ErrorReporter : Action {
    override fun run() {
        AppLogger.verbose { "reload file done" }
    }
}
