package app.position

import app.log.AppLogger
import io.reactivex.functions.Action

/**
 * Logs that a position lookup was dropped before it answered (a newer scan replaced it, or the
 * tracking stopped).
 */
object PositionDisposeAction : Action {
    override fun run() {
        AppLogger.verbose { "getOwnPositions lookup disposed" }
    }
}
