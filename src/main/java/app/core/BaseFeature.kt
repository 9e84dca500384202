/*
 * Ties Rx work to a feature's lifecycle: subscriptions passed to setDisposer collect in one
 * disposer, and streams passed through bindToLifecycle complete when stop emits on
 * lifecycleSubject, after which the disposer is disposed.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable

open class BaseFeature : LifecycleComponent {
    private val dispose = pp.a_2()
    var lifecycleSubject = lq.a_2<Boolean>()

    open fun getDisposer(): Disposable {
        return dispose
    }

    open fun setDisposer(value: Disposable) {
        dispose.add(value)
    }

    override fun init() {
    }

    override fun stop() {
        // Emitting before disposing lets the takeUntil streams end normally first.
        lifecycleSubject.onNext(true)
        lifecycleSubject.onComplete()
        dispose.dispose()
    }

    open fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return LifecycleDisposerTransformer()
    }

    inner class LifecycleDisposerTransformer<T> : LifecycleTransformer<T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            return upstream.takeUntil(lifecycleSubject)
        }
    }
}
