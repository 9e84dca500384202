package user.shortlist

import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import reactive.Observable2
import usecase.ObservableUseCase

class UserLinkUseCase(
    private val userManager: ContactStore,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<Boolean, ObservableUseCase.EmptyParameters>(
    schedulerProvider
) {

    /**
     * Maps each user from observeContacts to a Boolean. The empty params carry nothing.
     */
    override fun buildUseCaseObservable(
        params: EmptyParameters
    ): Observable2<Boolean> {
        return userManager.observeContacts()
                .map(HasNoLinkPredicate)
    }
}
