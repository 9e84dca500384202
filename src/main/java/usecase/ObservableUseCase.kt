package usecase

import app.disposables.CompositeDisposable
import io.reactivex.Observable
import app.ui.base.SchedulerProvider

abstract class ObservableUseCase<T, in Params>(private val schedulerProvider: SchedulerProvider) {

    private val disposables = CompositeDisposable()

    protected abstract fun buildUseCaseObservable(params: Params): Observable<out T>

    /**
     * Work from the subclass is subscribed on the io2 scheduler, and its results are delivered on
     * the ui scheduler.
     */
    @Suppress("UNCHECKED_CAST") // an Observable only hands out its elements, so <out T> is an Observable<T>
    fun execute(params: Params): Observable<T> {
        return (buildUseCaseObservable(params) as Observable<T>)
                .subscribeOn(schedulerProvider.io2())
                .observeOn(schedulerProvider.ui())
    }

    operator fun invoke(params: Params) = execute(params)

    /** The parameter of a use case that takes none, under the names its subclasses and callers use. */
    typealias NoParams = Companion
    typealias Params = Companion
    typealias None = Companion
    typealias EmptyParams = Companion
    typealias DefaultParams = Companion
    typealias EmptyParameters = Companion

    companion object {
        /** The one no-parameter value, also written as a constructor call (`NoParams()`). */
        operator fun invoke() = this
    }
}
