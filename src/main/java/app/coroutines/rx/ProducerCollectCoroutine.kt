package app.coroutines.rx

import io.reactivex.ObservableSource
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import qq.a
import qq.b
import io.reactivex.internal.disposables.EmptyDisposable

/**
 * Subscribes to [source] and sends each received element to this scope
 * until the scope is closed.
 */
internal suspend fun qq.q_2<Any>.collectSource(source: ObservableSource<Any>) {
	// Null until subscribed; after close it holds the marker, so a late onSubscribe is disposed.
	val disposed = AtomicReference<Disposable>()
	val consumer = object : Observer<Any> {
		override fun onComplete() {
			y()
		}

		override fun onError(e: Throwable) {
			y(e)
		}

		// Only InterruptedException is swallowed here; other failures from the send propagate to
		// the source.
		override fun onNext(obj: Any) {
			try {
				b(obj)
			} catch (e: InterruptedException) {
				// An interrupted send drops the element
			}
		}

		override fun onSubscribe(d: Disposable) {
			// Only the first subscription is kept; a later one, or one arriving
			// after the scope was closed, is disposed right away.
			if (!disposed.compareAndSet(null, d)) {
				d.dispose()
			}
		}
	}
	source.subscribe(consumer)
	a {
		// On close, mark the reference as disposed and dispose the active subscription
		disposed.getAndSet(EmptyDisposable.INSTANCE)?.dispose()
	}
}
