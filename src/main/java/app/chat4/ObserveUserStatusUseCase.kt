/*
 * Streams one config option's values for the current user, skipping repeats.
 */
package app.chat4

import app.log.AppLogger
import app.ui.base.SchedulerProvider
import bl.CallConfig
import mp.Observable
import usecase.ObservableUseCase

class ObserveUserStatusUseCase(schedulerProvider: SchedulerProvider, private val userDataRepository: CallConfig) : ObservableUseCase<Int, ObserveUserStatusUseCase.ObserveUserStatusParams>(schedulerProvider) {
    /**
     * The current user id is re-read for every update, so updates for other users are dropped, and
     * consecutive equal values are emitted once.
     */
    override fun buildUseCaseObservable(params: ObserveUserStatusParams): Observable<Int> =
            userDataRepository.observeConfig(params.option)
                    .filter { (userId, _, _) -> userId == userDataRepository.getCurrentUser().id }
                    .map { (_, _, value) ->
                        AppLogger.verbose { "configUpdate option=${params.option} value=$value" }
                        value
                    }
                    .distinctUntilChanged()

    class ObserveUserStatusParams(val option: String)
}
