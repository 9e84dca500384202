/*
 * Bridges a Maybe into a suspended continuation: a success resumes it with the value, an empty
 * completion resumes it with null, and an error rethrows there.
 */
package app.coroutines.rx

import io.reactivex.MaybeObserver
import oq.j_2
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MaybeContinuationObserver(
	private val continuation: j_2<Any?>
) : MaybeObserver<Any> {
	override fun onSubscribe(d: Disposable) {
		continuation.j { d.dispose() }
	}

	override fun onSuccess(t: Any) {
		continuation.resume(t)
	}

	override fun onComplete() {
		continuation.resume(null)
	}

	override fun onError(e: Throwable) {
		continuation.resumeWithException(e)
	}
}
