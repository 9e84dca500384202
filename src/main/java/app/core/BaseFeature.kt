package app.core

import io.reactivex.Observable
import io.reactivex.ObservableSource

open class BaseFeature : LifecycleComponent {
    private val dispose = pp.a_2()
    var lifecycleSubject = lq.a_2<Boolean>()

    open fun getDisposer(): pp.b_2 {
        return dispose
    }

    open fun setDisposer(value: pp.b_2) {
        dispose.add(value)
    }

    override fun init() {
    }

    override fun stop() {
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
