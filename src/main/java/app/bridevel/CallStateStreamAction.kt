package app.bridevel

import app.feature.FeatureHelperContract
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Emits whether the individual call is not ended, or nothing when no call manager is available.
 */
class CallStateStreamAction(private val stateSource: FeatureHelperContract<CallManager2>,
                            schedulerProvider: SchedulerProvider) : ObservableUseCase<Boolean, ObservableUseCase.NoParams>(schedulerProvider) {

    /**
     * switchMap drops the previous manager's state stream when a new manager arrives; without a
     * feature stream the use case completes empty.
     */
    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<Boolean> {
        return stateSource.observeFeature()
                ?.switchMap(StateStreamMapper)
                ?: Observable.empty()
    }
}
