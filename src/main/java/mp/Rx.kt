// Minified RxJava 2 names (package io.reactivex) as the files use them, handed on to RxJava 2.
package mp

typealias l_2<T> = io.reactivex.Observable<T>
typealias Observable<T> = io.reactivex.Observable<T>
typealias q_2<T> = io.reactivex.ObservableSource<T>
typealias ObservableSource<T> = io.reactivex.ObservableSource<T>
typealias ObservableTransformer<U, D> = io.reactivex.ObservableTransformer<U, D>
typealias s_2<T> = io.reactivex.Observer<T>
typealias Observer<T> = io.reactivex.Observer<T>
typealias k_2<T> = io.reactivex.Notification<T>
typealias f_2<T> = io.reactivex.Flowable<T>
typealias b_2 = io.reactivex.Completable
typealias Completable = io.reactivex.Completable
typealias d_2 = io.reactivex.CompletableSource
typealias c_2 = io.reactivex.CompletableEmitter
typealias u_2<T> = io.reactivex.Single<T>
typealias Single<T> = io.reactivex.Single<T>
typealias w_2<T> = io.reactivex.SingleSource<T>
typealias SingleSource<T> = io.reactivex.SingleSource<T>
typealias v_2<T> = io.reactivex.SingleObserver<T>
typealias h_2<T> = io.reactivex.Maybe<T>
typealias i_2<T> = io.reactivex.MaybeObserver<T>
typealias t_2 = io.reactivex.Scheduler
typealias Scheduler = io.reactivex.Scheduler

/** ObservableTransformer, whose apply some files write under its short name b. */
interface RxTransformer<U, D> : io.reactivex.ObservableTransformer<U, D> {
    fun b(upstream: io.reactivex.Observable<U>): io.reactivex.ObservableSource<D> = apply(upstream)
    override fun apply(upstream: io.reactivex.Observable<U>): io.reactivex.ObservableSource<D> = b(upstream)
}
