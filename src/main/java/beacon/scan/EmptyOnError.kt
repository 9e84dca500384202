package beacon.scan

import rx.Observable2

object EmptyOnError
    : Function1<Throwable, Observable2<MutableList<ScanResultWrapper>>> {

    // A buffering error ends the batch stream quietly and never reaches the result subject.
    override fun invoke(error: Throwable): Observable2<MutableList<ScanResultWrapper>> =
        Observable2.empty()
}
