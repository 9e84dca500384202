package app.chat4

import app.statusmessage.StatusMessageStore
import app.ui.base.SchedulerProvider
import mp.l_2
import usecase.ObservableUseCase

/**
 * Emits whether the status-message catalogue is empty, so the compose area can hide its status
 * button.
 */
class ObserveStatusMessages(
    schedulerProvider: SchedulerProvider,
    val statusInteractor: StatusMessageStore,
) : ObservableUseCase<Boolean, ObservableUseCase.NoParams>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): l_2<Boolean> =
        statusInteractor.observeStatusMessages()
            .map { it.isEmpty() }
            .distinctUntilChanged()
}
