package app.core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import mp.RxTransformer
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Transformer that times out observables and returns "" value for any time out exceptions
 * @param scheduler [Scheduler] to run the timeout timer on.
 */
class TimeoutFallbackTransformer<T>(private val scheduler: Scheduler): RxTransformer<T, T> {

    /**
     * T must be String or a supertype of it, since the cast of "" is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private val placeholder: T = "" as T
    private val timeoutValue: Long = 3
    private val timeUnit: TimeUnit = TimeUnit.SECONDS

    override fun b(upstream: Observable<T>): ObservableSource<T> {
        val timeoutObservable = Observable.timer(timeoutValue, timeUnit, scheduler).map({placeholder})


        // Only the first item must arrive within 3 seconds; later items never time out because
        // their selector never emits.
        return upstream.timeout(timeoutObservable, { Observable.never<Any>() })
                .onErrorResumeNext { e: Throwable ->
                    if (e is TimeoutException) {
                        Observable.just(placeholder)
                    } else {
                        Observable.error(e)
                    }
                }
    }
}
