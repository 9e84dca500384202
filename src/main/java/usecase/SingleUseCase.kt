package usecase

import reactive.Single
import app.ui.base.SchedulerProvider

abstract class SingleUseCase<T, in Params: Any>(private val schedulerProvider: SchedulerProvider) {

    protected abstract fun buildUseCaseSingle(params: Params?): Single<T?>

    /**
     * Params is bounded to non-null, yet execute accepts null and passes it to the subclass
     * unchanged.
     */
    fun execute(params: Params?): Single<T?> {
        return this.buildUseCaseSingle(params)
                .subscribeOn(schedulerProvider.io2())
                .observeOn(schedulerProvider.ui())
    }
}
