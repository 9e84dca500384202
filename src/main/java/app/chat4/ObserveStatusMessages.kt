package app.chat4

import app.statusmessage.StatusMessageStore
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Emits whether the status-message catalogue is empty, so the compose area can hide its status
 * button.
 */
class ObserveStatusMessages(
    schedulerProvider: SchedulerProvider,
    val statusInteractor: StatusMessageStore,
) : ObservableUseCase<Boolean, ObservableUseCase.NoParams>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<Boolean> =
        statusInteractor.observeStatusMessages()
            .map { it.isEmpty() }
            .distinctUntilChanged()
}
