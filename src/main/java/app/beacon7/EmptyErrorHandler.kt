package app.beacon7

import io.reactivex.Observable

/**
 * Ignores the throwable and always returns Observable.empty() instead.
 */
object EmptyErrorHandler : (Throwable) -> Observable<Any> {

    override fun invoke(throwable: Throwable): Observable<Any> {
        return Observable.empty()
    }
}
