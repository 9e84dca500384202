package retry

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/** A retryWhen handler: the stream is subscribed again 5 seconds after every error. */
class RetryHandler private constructor() : Function<Observable<Throwable>, ObservableSource<Long>> {
    override fun apply(errors: Observable<Throwable>): ObservableSource<Long> =
        errors.flatMap { Observable.timer(5, TimeUnit.SECONDS) }

    companion object {
        @JvmField
        val INSTANCE = RetryHandler()
    }
}
