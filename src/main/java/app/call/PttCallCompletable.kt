package app.call

import app.log.AppLogger
import mp.c_2
import mp.d_2

/**
 * Sets hold and completes at once. No path here reports an error.
 */
class PttCallCompletable(private val owner: PttiCallRequestUseCase,
                         private val params: PttiCallRequestUseCase.RequestParams) : d_2 {

    override fun a(emitter: c_2) {
        AppLogger.verbose {
            "PttiCallRequestUseCase params=$params"
        }
        // Hold is set before onComplete, so completion is only signalled after setHold(true)
        // returns.
        owner.hardwareFeaturesFacade.setHold(true)
        emitter.onComplete()
    }
}
