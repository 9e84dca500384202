// Local names for RxJava 2 types, handed on to RxJava 2.
package app.rx

typealias Completable = io.reactivex.Completable
typealias Flowable<T> = io.reactivex.Flowable<T>
typealias Subject<T> = lq.b_2<T>  // its files create a plain Subject with a constructor call: a PublishSubject
typealias BehaviorSubject<T> = lq.a_2<T>
typealias PublishSubject<T> = lq.b_2<T>
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
typealias Schedulers = io.reactivex.schedulers.Schedulers
