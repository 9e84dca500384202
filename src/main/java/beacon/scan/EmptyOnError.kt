/*
 * Turns any error into an empty stream, so the buffered scan stream completes quietly.
 */
package beacon.scan

import io.reactivex.Observable

object EmptyOnError
    : Function1<Throwable, Observable<MutableList<ScanResultWrapper>>> {

    override fun invoke(error: Throwable): Observable<MutableList<ScanResultWrapper>> =
        Observable.empty()
}
