package app.observables

/** RxJava 2's Observable under a local name. */
typealias Observable2<T> = io.reactivex.Observable<T>
