package up

/** RxJava 2's consumer-backed SingleObserver under the name the listening manager imports it by. */
typealias ConsumerSingleObserver<T> = io.reactivex.internal.observers.ConsumerSingleObserver<T>

/** RxJava 2's callback-backed CompletableObserver (onError consumer, onComplete action), a Disposable. */
typealias CallbackCompletableObserver = io.reactivex.internal.observers.CallbackCompletableObserver
