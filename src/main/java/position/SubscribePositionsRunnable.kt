/*
 * Subscribes to the gateway's position updates on the background scheduler. Results go to
 * PositionsUpdateHandler on the main scheduler and errors go to PositionsErrorHandler. The
 * subscription is stored in tracker.disposables, so disposing that container ends it.
 */
package position

import app.log.AppLogger
import app.rx.ext.addDisposable
import io.reactivex.functions.Action

class SubscribePositionsRunnable(private val tracker: PositionTracker) : Action {
    override fun run() {
        AppLogger.verbose(PositionsSubscribeLogMessage)

        // switchMap drops the previous inner stream whenever a new update arrives, so only the
        // latest one is handled.
        tracker.disposables.addDisposable(
            tracker.gatewayHelper.positionUpdates
                .switchMap(PositionsSwitchMapper)
                .doOnSubscribe(PositionsSubscribeHandler(tracker))
                .subscribeOn(tracker.schedulerProvider.backgroundScheduler)
                .observeOn(tracker.schedulerProvider.mainScheduler)
                .subscribe(
                    PositionsUpdateHandler(tracker),
                    PositionsErrorHandler
                )
        )
    }
}
