/*
 * Relays User2 updates from the listener's observeUsers stream, and any error, into a subject held
 * for the life of the instance.
 */
package app.usecase

import app.call6.CallBaseController
import app.model.User2
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import subjects.Subject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class ItemUpdateUseCase(schedulerProvider: SchedulerProvider?, call: CallBaseController) :
    ObservableUseCase<User2, Companion>(
        schedulerProvider!!
    ) {
    private val subject: Subject<User2> = Subject()
    private val call: CallBaseController
    override fun buildUseCaseObservable(params: Companion): Observable<User2> {
        // Runs on every build with no guard, so after three builds, three upstream subscriptions
        // feed the one subject.
        call.listener.observeUsers()
            .doOnNext { subject.onNext(it) }
            .doOnError { subject.onError(it) }
            .subscribe()
        return subject
    }

    init {
        this.call = call
    }
}
