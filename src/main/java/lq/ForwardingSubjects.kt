package lq

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** A Subject that hands every call on to an RxJava 2 subject. */
open class ForwardingSubject<T>(private val subject: Subject<T>) : Subject<T>() {
    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
    override fun onSubscribe(d: Disposable) = subject.onSubscribe(d)
    override fun onNext(t: T & Any) = subject.onNext(t)
    override fun onError(e: Throwable) = subject.onError(e)
    override fun onComplete() = subject.onComplete()
    override fun hasObservers() = subject.hasObservers()
    override fun hasThrowable() = subject.hasThrowable()
    override fun hasComplete() = subject.hasComplete()
    override fun getThrowable(): Throwable? = subject.throwable
}

/**
 * RxJava 2's BehaviorSubject under its minified name: the files create it with a constructor call
 * and with `c(default)`.
 */
class a_2<T> private constructor(private val behavior: BehaviorSubject<T>) : ForwardingSubject<T>(behavior) {
    constructor() : this(BehaviorSubject.create())

    val value: T? get() = behavior.value
    /** The subject itself, for the code that takes a BehaviorSubject. */
    val subject: BehaviorSubject<T> get() = behavior
    fun hasValue(): Boolean = behavior.hasValue()

    /** value and hasValue() under the short names some files call. */
    fun d(): T? = value
    fun f(): Boolean = hasValue()
    fun e(): Boolean = hasValue()

    /** The subject as a plain Observable, so readers can't push into it. */
    fun asObservable(): io.reactivex.Observable<T> = hide()

    companion object {
        @JvmStatic fun <T> create(): a_2<T> = a_2()
        @JvmStatic fun <T> createDefault(defaultValue: T & Any): a_2<T> = a_2(BehaviorSubject.createDefault(defaultValue))
        @JvmStatic fun <T> c(defaultValue: T & Any): a_2<T> = createDefault(defaultValue)
        @JvmStatic fun <T> withDefault(defaultValue: T & Any): a_2<T> = createDefault(defaultValue)
    }
}

/** RxJava 2's PublishSubject under its minified name; the files create it with a constructor call. */
class b_2<T> : ForwardingSubject<T>(PublishSubject.create()) {
    companion object {
        @JvmStatic fun <T> create(): b_2<T> = b_2()
    }
}
