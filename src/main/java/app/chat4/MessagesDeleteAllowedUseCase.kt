/*
 * For each user emitted by the contact store's current-user stream, emits the flag that
 * MessagesDeleteAllowedMapper reads. The result therefore follows every change of the current
 * user.
 */
package app.chat4

import app.contacts.currentUserObservable
import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

class MessagesDeleteAllowedUseCase(
    private val userManager: ContactStore,
    schedulerProvider: SchedulerProvider,
) : ObservableUseCase<Boolean, ObservableUseCase.NoParams>(schedulerProvider) {
    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<Boolean> =
        userManager
            .currentUserObservable
            .map(MessagesDeleteAllowedMapper)
}
