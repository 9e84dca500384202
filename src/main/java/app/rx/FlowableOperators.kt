package app.rx

import io.reactivex.FlowableSubscriber
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

// RxJava 2 operators under the names the sound channels of AudioControlProxy build them with.

/** A Flowable of the items a subject emits, buffered without bound. */
typealias FlowableFromSubject<T> = io.reactivex.internal.operators.flowable.FlowableFromObservable<T>

typealias ObjectHelper = io.reactivex.internal.functions.ObjectHelper

/** [source] delivered on [scheduler] in arrival order, prefetching [bufferSize] items. */
class FlowableObserveOn<T>(
    private val source: Flowable<T>,
    private val scheduler: Scheduler,
    private val bufferSize: Int
) : Flowable<T>() {
    override fun subscribeActual(s: Subscriber<in T>) {
        source.observeOn(scheduler, false, bufferSize).subscribe(s)
    }
}

/** Subscriber that hands items and errors to two functions and can be disposed. */
class LambdaSubscriber<T>(onNext: (T) -> Unit, onError: (Throwable) -> Unit) :
    FlowableSubscriber<T>, Disposable {
    private val inner = io.reactivex.internal.subscribers.LambdaSubscriber<T>(
        { onNext(it) }, { onError(it) }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
    )

    override fun onSubscribe(s: Subscription) = inner.onSubscribe(s)
    override fun onNext(t: T) = inner.onNext(t)
    override fun onError(t: Throwable) = inner.onError(t)
    override fun onComplete() = inner.onComplete()
    override fun dispose() = inner.dispose()
    override fun isDisposed(): Boolean = inner.isDisposed
}
