/*
 * Fetches users from the call controller as lists and relays each list, and any error, into a
 * BehaviorSubject that every build returns.
 */
package app.usecase

import app.call6.CallBaseController
import app.model.User2
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import subjects.BehaviorSubject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class ListFetchUseCase(
    schedulerProvider: SchedulerProvider?,
    call: CallBaseController
) : ObservableUseCase<List<User2>, Companion>(schedulerProvider!!) {
    private val subject = BehaviorSubject<List<User2>>()
    private val call: CallBaseController
    override fun buildUseCaseObservable(params: Companion): Observable<List<User2>> {
        // Each build calls getUsers again and subscribes anew. Results from all such calls land in
        // the same subject.
        call.getUsers()
            .doOnNext { subject.onNext(it) }
            .doOnError { subject.onError(it) }
            .subscribe()
        return subject
    }

    init {
        this.call = call
    }
}
