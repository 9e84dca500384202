/*
 * Suspends the caller until a Single delivers, resuming with its value or rethrowing its error at
 * the suspension point.
 */
package app.coroutines.rx

import kotlinx.coroutines.suspendCancellableCoroutine
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends the coroutine until this source emits its value or an error.
 */
suspend inline fun <T : Any> SingleSource<T>.awaitSingle(): T = suspendCancellableCoroutine { cont ->
	subscribe(object : SingleObserver<T> {
		override fun onSubscribe(d: Disposable) {
			// Cancelling the waiting coroutine disposes this subscription, so a later success or
			// error is not delivered to it.
			cont.invokeOnCancellation { d.dispose() }
		}

		override fun onSuccess(obj: T) {
			cont.resume(obj)
		}

		override fun onError(e: Throwable) {
			cont.resumeWithException(e)
		}
	})
}
