package rx

/** A subscription the settings screen keeps to dispose when it closes (an RxJava 2 Disposable). */
typealias SubscriptionHandle = io.reactivex.disposables.Disposable
