package app.chat4

import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import usecase.ObservableUseCase

class MessagesDeleteAllowedUseCase(
    private val userManager: ContactStore,
    schedulerProvider: SchedulerProvider,
) : ObservableUseCase<Boolean, ObservableUseCase.Companion>(schedulerProvider) {
    /**
     * The flag is recomputed each time the current user emits. params is ignored.
     */
    override fun buildUseCaseObservable(params: ObservableUseCase.Companion): mp.l_2<Boolean> =
        userManager
            .currentUserObservable()
            .map(MessagesDeleteAllowedMapper)
}
