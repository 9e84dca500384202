// RxJava 2 names (package io.reactivex) as the files use them, handed on to RxJava 2.
package mp

typealias Observable<T> = io.reactivex.Observable<T>
typealias ObservableSource<T> = io.reactivex.ObservableSource<T>
typealias ObservableTransformer<U, D> = io.reactivex.ObservableTransformer<U, D>
typealias Observer<T> = io.reactivex.Observer<T>
typealias Completable = io.reactivex.Completable
typealias Single<T> = io.reactivex.Single<T>
typealias SingleSource<T> = io.reactivex.SingleSource<T>
typealias Scheduler = io.reactivex.Scheduler

/** ObservableTransformer, whose apply some files write under its short name b. */
interface RxTransformer<U, D> : io.reactivex.ObservableTransformer<U, D> {
    fun b(upstream: io.reactivex.Observable<U>): io.reactivex.ObservableSource<D> = apply(upstream)
    override fun apply(upstream: io.reactivex.Observable<U>): io.reactivex.ObservableSource<D> = b(upstream)
}
