package app.emergency

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer

/**
 * Where the transmit-state stream resumes after an error: it completes at once, so the
 * subscriber stops starting or stopping transmit.
 */
object ErrorFallback : ObservableSource<Boolean> {
    override fun subscribe(observer: Observer<in Boolean>) {
        Observable.empty<Boolean>().subscribe(observer)
    }
}
