package subjects

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * A subject that keeps its latest value and replays it to each new observer (an RxJava 2
 * BehaviorSubject that is always created with a first value).
 */
class ValueSubject<T : Any> private constructor(private val behavior: BehaviorSubject<T>) : Subject<T>() {

    /** The latest value. */
    val value: T? get() = behavior.value

    override fun subscribeActual(observer: Observer<in T>) = behavior.subscribe(observer)
    override fun onSubscribe(d: Disposable) = behavior.onSubscribe(d)
    override fun onNext(t: T) = behavior.onNext(t)
    override fun onError(e: Throwable) = behavior.onError(e)
    override fun onComplete() = behavior.onComplete()
    override fun hasObservers() = behavior.hasObservers()
    override fun hasThrowable() = behavior.hasThrowable()
    override fun hasComplete() = behavior.hasComplete()
    override fun getThrowable(): Throwable? = behavior.throwable

    companion object {
        @JvmStatic
        fun <T : Any> withInitial(value: T): ValueSubject<T> = ValueSubject(BehaviorSubject.createDefault(value))

        @JvmStatic
        fun <T : Any> withDefault(value: T): ValueSubject<T> = withInitial(value)
    }
}
