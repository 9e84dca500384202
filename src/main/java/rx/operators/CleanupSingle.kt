package rx.operators

import io.reactivex.Single
import io.reactivex.SingleObserver

/** The source single, with [cleanup] run once it succeeds, fails or is disposed. */
class CleanupSingle<T>(private val source: Single<T>, private val cleanup: () -> Unit) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) {
        source.doFinally(cleanup).subscribe(observer)
    }
}
