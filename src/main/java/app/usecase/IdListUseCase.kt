/*
 * Maps each emitted list of call states to a list of their userCallListeners2 values (e.g. three
 * states give a three-element list) and relays these, and any error, into one subject. The
 * subscribed flag keeps a single upstream subscription, so every build returns that same subject.
 */
package app.usecase

import app.call6.CallBaseController
import app.model.User2
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import subjects.Subject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class IdListUseCase internal constructor(schedulerProvider: SchedulerProvider?, call: CallBaseController) : ObservableUseCase<List<User2>, Companion>(schedulerProvider!!) {
    private val subject: Subject<List<User2>> = Subject<List<User2>>()
    private val call: CallBaseController
    private var subscribed = false
    override fun buildUseCaseObservable(params: Companion): Observable<List<User2>> {
        if (!subscribed) {
            subscribed = true
            call.listener.observeCallStates()
                    .doOnNext { subject.onNext(it.map { callState -> callState.userCallListeners2 }) }
                    .doOnError { subject.onError(it) }
                    .subscribe()
        }
        return subject
    }

    init {
        this.call = call
    }
}
