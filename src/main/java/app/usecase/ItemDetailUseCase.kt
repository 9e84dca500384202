/*
 * Exposes item details from the call controller's listener as User2 values through a subject owned
 * by this use case, so subscribers attach to that subject rather than to the listener stream.
 */
package app.usecase

import app.call6.CallBaseController
import app.model.User2
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import subjects.Subject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class ItemDetailUseCase internal constructor(schedulerProvider: SchedulerProvider?, call: CallBaseController) : ObservableUseCase<User2, Companion>(schedulerProvider!!) {
    private val subject: Subject<User2> = Subject()
    private val call: CallBaseController
    /**
     * Set on the first build and never cleared, so the upstream is subscribed at most once per
     * instance, even after it terminates.
     */
    private var relaying = false
    override fun buildUseCaseObservable(params: Companion): Observable<User2> {
        // Details and errors are relayed into the shared subject returned below. Repeated calls
        // reuse the single upstream subscription.
        if (!relaying) {
            relaying = true
            call.listener
                    .observeItemDetails()
                    .doOnNext { subject.onNext(it) }
                    .doOnError { subject.onError(it) }.subscribe()
        }
        return subject
    }

    init {
        this.call = call
    }
}
