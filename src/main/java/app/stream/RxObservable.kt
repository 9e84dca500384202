package app.stream

/** The observable type that the Retrofit clients return (RxJava 2, as the call adapter makes them). */
typealias RxObservable<T> = io.reactivex.Observable<T>
