package usecase

import app.disposables.CompositeDisposable
import reactive.Observable2
import app.ui.base.SchedulerProvider

abstract class ObservableUseCase<T, in Params>(private val schedulerProvider: SchedulerProvider) {

    private val disposables = CompositeDisposable()

    protected abstract fun buildUseCaseObservable(params: Params): Observable2<T>

    /**
     * Work from the subclass is subscribed on the io2 scheduler, and its results are delivered on
     * the ui scheduler.
     */
    fun execute(params: Params): Observable2<T> {
        return buildUseCaseObservable(params)
                .subscribeOn(schedulerProvider.io2())
                .observeOn(schedulerProvider.ui())
    }

    /** The parameter of a use case that takes none, under the names its subclasses and callers use. */
    open class NoParams
    typealias Params = NoParams
    typealias None = NoParams
    typealias EmptyParams = NoParams
    typealias DefaultParams = NoParams
    typealias EmptyParameters = NoParams

    companion object {}
}
