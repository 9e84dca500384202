package app.core

import mp.l_2
import mp.q_2
import mp.RxTransformer
import mp.t_2
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Transformer that times out observables and returns "" value for any time out exceptions
 * @param scheduler [t_2] to run the timeout timer on.
 */
class TimeoutFallbackTransformer<T>(private val scheduler: t_2): RxTransformer<T, T> {

    /**
     * T must be String or a supertype of it, since the cast of "" is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private val placeholder: T = "" as T
    private val timeoutValue: Long = 3
    private val timeUnit: TimeUnit = TimeUnit.SECONDS

    override fun b(upstream: l_2<T>): q_2<T> {
        val timeoutObservable = l_2.timer(timeoutValue, timeUnit, scheduler).map({placeholder})


        // Only the first item must arrive within 3 seconds; later items never time out because
        // their selector never emits.
        return upstream.timeout(timeoutObservable, { l_2.never<Any>() })
                .onErrorResumeNext { e: Throwable ->
                    if (e is TimeoutException) {
                        l_2.just(placeholder)
                    } else {
                        l_2.error(e)
                    }
                }
    }
}
