// RxJava 2's empty disposable (io.reactivex.internal.disposables.EmptyDisposable) under its
// minified name e_2, as app/coroutines/rx/ProducerCollectCoroutine.kt marks a closed subscription.
package rp

typealias e_2 = io.reactivex.internal.disposables.EmptyDisposable
