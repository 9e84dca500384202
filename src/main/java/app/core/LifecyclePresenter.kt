/*
 * Presenter base whose transformers end Rx streams early. A stream completes when lifecycleSubject
 * emits, or when viewSubject emits an item accepted by IdentityPredicate for that transformer.
 * emitView feeds viewSubject, and stop completes it after the base stop runs.
 */
package app.core

import app.chat4.IdentityPredicate
import lq.b_2
import io.reactivex.Observable
import io.reactivex.ObservableSource
import mp.RxTransformer

open class LifecyclePresenter : BaseFeature(), Presenter {
    private val viewSubject = b_2<Any>()
    override fun stop() {
        super.stop()
        viewSubject.onComplete()
    }
    override fun emitView(view: Any) {
        viewSubject.onNext(view)
    }

    /**
     * bindToLifecycle and bindView delegate here, and each call creates a new transformer holding
     * the given view.
     */
    fun <T> bindToLifecycle2(view: Any): UntilLifecycleTransformer<T> {
        return UntilLifecycleTransformer(view)
    }

    fun <T> bindToLifecycle(view: Any): UntilLifecycleTransformer<T> = bindToLifecycle2(view)

    fun <T> bindView(view: Any): UntilLifecycleTransformer<T> = bindToLifecycle2(view)

    inner class UntilLifecycleTransformer<T>

        internal constructor(val view: Any) : RxTransformer<T, T> {

        override fun b(upstream: Observable<T>): ObservableSource<T> {
            return upstream
                    .takeUntil(lifecycleSubject)
                    .takeUntil(viewSubject.filter(IdentityPredicate(this)))
        }
    }
}
