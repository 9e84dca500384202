/*
 * Base for use cases returning one value as a Single. execute applies the io2/ui scheduler pair;
 * Params must be non-null.
 */
package usecase

import reactive.Single
import app.ui.base.SchedulerProvider

abstract class SingleUseCase<T, in Params: Any>(private val schedulerProvider: SchedulerProvider) {

    protected abstract fun buildUseCaseSingle(params: Params): Single<T>

    /** Subscribes on io2 and delivers on the ui scheduler. */
    fun execute(params: Params): Single<T> {
        return this.buildUseCaseSingle(params)
                .subscribeOn(schedulerProvider.io2())
                .observeOn(schedulerProvider.ui())
    }

    companion object {}
}
