// Local names for RxJava 2 types, handed on to RxJava 2.
package reactive

typealias Observable<T> = io.reactivex.Observable<T>
typealias ObservableSource<T> = io.reactivex.ObservableSource<T>
typealias Single<T> = io.reactivex.Single<T>
typealias Completable = io.reactivex.Completable
typealias Subject<T> = lq.b_2<T>
typealias BehaviorSubject<T> = lq.a_2<T>
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
/** One recorded stream event (an item, an error or the completion): RxJava's Notification. */
typealias EventRecord<T> = io.reactivex.Notification<T>

/** A source that never emits, errs or completes: what a stream continues with once it should go quiet. */
fun <T> noOpSubscriber(): io.reactivex.Observable<T> = io.reactivex.Observable.never()
