package app.usecase

import app.call6.CallBaseController
import app.disposables.Disposable
import app.model.User2
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import subjects.Subject
import usecase.ObservableUseCase
import usecase.ObservableUseCase.Companion

class PagedListUseCase internal constructor(schedulerProvider: SchedulerProvider?, call: CallBaseController) : ObservableUseCase<List<User2>, Companion>(schedulerProvider!!) {
    private val subject: Subject<List<User2>> = Subject<List<User2>>()
    private val call: CallBaseController
    lateinit var disposer: Disposable
    override fun buildUseCaseObservable(params: Companion): Observable<List<User2>> {
        // Assigned before the returned stream exists, so the dispose action always finds it set. A
        // later call disposes the earlier subscription and replaces it.
        if (this::disposer.isInitialized) disposer.dispose()
        disposer = call.listener
                .observeItems()
                .doOnNext { subject.onNext(it) }
                .doOnError { subject.onError(it) }
                .subscribe()
        // Disposing this stream runs DisposeOnCancelAction, which disposes the upstream
        // subscription.
        val pub: Observable<List<User2>> = subject
                .doOnDispose(DisposeOnCancelAction(this@PagedListUseCase))

        return pub
    }

    init {
        this.call = call
    }
}
