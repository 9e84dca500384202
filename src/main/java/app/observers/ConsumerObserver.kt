package app.observers

/** A completable's observer that reports an error to a consumer and completion to an action; disposable. */
typealias ConsumerObserver = io.reactivex.internal.observers.CallbackCompletableObserver
