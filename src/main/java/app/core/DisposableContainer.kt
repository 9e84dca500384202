package app.core

import io.reactivex.Observable
import io.reactivex.ObservableSource

open class DisposableContainer {
    val disposables = pp.a_2()
    var lifecycleSubject = lq.b_2<Boolean>()

    // Callers that hold the container like a composite.
    fun add(d: app.disposables.Disposable) = disposables.add(d)

    fun clear() = disposables.clear()

    /** The composite itself, as the guard tour to-do screen adds to it. */
    val composite get() = disposables

    fun destroy() {
        lifecycleSubject.onNext(true)
        disposables.dispose()
    }

    inner class ViewLifecycleTransformer<T> : LifecycleTransformer<T> {
        override fun b(upstream: Observable<T>): ObservableSource<T> {
            return upstream.takeUntil(lifecycleSubject)
        }
    }
}
