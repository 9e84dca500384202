/*
 * Base for use cases whose work is a Completable. execute builds it, subscribes on the io2
 * scheduler and delivers on the ui scheduler.
 */
package usecase

import reactive.Completable
import app.ui.base.SchedulerProvider

abstract class CompletableUseCase<in Params>(private val schedulerProvider: SchedulerProvider) {

    protected abstract fun buildUseCaseCompletable(params: Params): Completable

    fun execute(params: Params): Completable {
        return this.buildUseCaseCompletable(params)
                .subscribeOn(schedulerProvider.io2())
                .observeOn(schedulerProvider.ui())
    }

    /** The parameter of a use case that takes none. */
    typealias NoParams = Companion

    /**
     * Returns the companion itself, so NoParams() always yields the same single value.
     */
    companion object {
        operator fun invoke() = this
    }
}
