package observers

/** RxJava's single observer built from a success and an error consumer. */
typealias ConsumerPairObserver<T> = io.reactivex.internal.observers.ConsumerSingleObserver<T>
