/*
 * Relays single User2 items from the listener's observeItem stream, and any error, into a subject
 * this use case owns. The relaying flag is set on the first build and never cleared, so there is
 * one upstream subscription per instance and every build returns the same subject.
 */
package app.usecase

import app.call6.CallBaseController
import app.model.User2
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import subjects.Subject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class ItemListUseCase internal constructor(schedulerProvider: SchedulerProvider?, call: CallBaseController) : ObservableUseCase<User2, Companion>(schedulerProvider!!) {

    private val subject: Subject<User2> = Subject<User2>()
    private val call: CallBaseController
    private var relaying = false
    override fun buildUseCaseObservable(params: Companion): Observable<User2> {
        if (!relaying) {
            relaying = true
            call.listener.observeItem()
                    .doOnNext { subject.onNext(it) }
                    .doOnError { subject.onError(it) }
                    .subscribe()
        }

        return subject
    }

    init {
        this.call = call
    }
}
