/*
 * Relays search results from the call listener, and any error, into one subject that every build
 * returns.
 */
package app.usecase

import app.call6.CallBaseController
import app.model.User2
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import subjects.Subject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class ItemSearchUseCase internal constructor(schedulerProvider: SchedulerProvider?, call: CallBaseController) : ObservableUseCase<User2, Companion>(schedulerProvider!!) {
    private val subject: Subject<User2> = Subject()
    private val call: CallBaseController
    override fun buildUseCaseObservable(params: Companion): Observable<User2> {
        // No flag guards this step. Each build adds another upstream subscription, and every one
        // of them pushes into the same subject.
        call.listener.observeSearchResult()
                .doOnNext { subject.onNext(it) }
                .doOnError { subject.onError(it) }
                .subscribe()
        return subject
    }

    init {
        this.call = call
    }
}
