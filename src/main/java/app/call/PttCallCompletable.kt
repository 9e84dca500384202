/*
 * Completable source that logs the request parameters, puts the call on hold through the owner's
 * hardwareFeaturesFacade, and then completes at once. setHold(true) runs synchronously inside
 * subscribe.
 */
package app.call

import app.log.AppLogger
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

class PttCallCompletable(private val owner: PttiCallRequestUseCase,
                         private val params: PttiCallRequestUseCase.RequestParams) : CompletableSource {

    override fun subscribe(emitter: CompletableObserver) {
        AppLogger.verbose {
            "PttiCallRequestUseCase params=$params"
        }
        owner.hardwareFeaturesFacade.setHold(true)
        emitter.onComplete()
    }
}
