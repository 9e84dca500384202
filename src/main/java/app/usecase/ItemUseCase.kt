/*
 * Forwards the call controller's State stream, and any error, into a BehaviorSubject kept per
 * instance, and returns that subject.
 */
package app.usecase

import app.call6.CallBaseController
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import statemachine.State
import subjects.BehaviorSubject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class ItemUseCase internal constructor(schedulerProvider: SchedulerProvider?, call: CallBaseController) : ObservableUseCase<State, Companion>(schedulerProvider!!) {
    private val subject: BehaviorSubject<State> = BehaviorSubject<State>()
    private val call: CallBaseController
    override fun buildUseCaseObservable(params: Companion): Observable<State> {
        // Subscribes to the controller itself, not its listener. Each build adds one more
        // subscription feeding the same subject.
        call.observeState()
                .doOnNext { subject.onNext(it) }
                .doOnError { subject.onError(it) }
                .subscribe()
        return subject
    }

    init {
        this.call = call
    }
}
