package reactivex

/** RxJava 2's Observable under a local name. */
typealias Observable<T> = io.reactivex.Observable<T>
