/*
 * Watches the contact store and turns each emitted user into a flag that is true when
 * HasNoLinkPredicate holds for that user.
 */
package user.shortlist

import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

class UserLinkUseCase(
    private val userManager: ContactStore,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<Boolean, ObservableUseCase.EmptyParameters>(
    schedulerProvider
) {

    override fun buildUseCaseObservable(
        params: EmptyParameters
    ): Observable<Boolean> {
        // Takes no parameters; one Boolean is emitted for each user the store emits, in the same
        // order.
        return userManager.observeContacts()
                .map(HasNoLinkPredicate)
    }
}
