/*
 * Use case whose Completable first waits params.delayMillis and then subscribes
 * PttCallCompletable, which sets hold on hardwareFeaturesFacade. CompletableAndThenCompletable
 * starts the second source only after the timer completes.
 */
package app.call

import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import usecase.CompletableUseCase
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable
import java.util.concurrent.TimeUnit

class PttiCallRequestUseCase(schedulerProvider: SchedulerProvider, val hardwareFeaturesFacade: CallControls)
    : CompletableUseCase<PttiCallRequestUseCase.RequestParams>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: RequestParams): Completable {
        // With the default of 2000 ms, hold is set two seconds after subscription; disposing
        // before the timer fires skips it.
        return CompletableAndThenCompletable(
                Completable.timer(params.delayMillis, TimeUnit.MILLISECONDS),
                PttCallCompletable(this, params)
        )
    }

    /**
     * delayMillis is in milliseconds and defaults to 2000.
     */
    class RequestParams(val delayMillis: Long = 2000)
}
