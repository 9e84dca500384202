// Stand-in for kotlinx.coroutines' cancellable continuation internals under their minified names
// (k_2 = CancellableContinuationImpl, j_2 = CancellableContinuation, r0_2 = DisposeOnCancel):
// the library keeps these internal, so this small continuation does their
// part of the work for JsonModule's coroutine helpers.
package oq

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle

interface j_2<T> : Continuation<T> {
    /** Runs the handler on cancellation; at once if already cancelled. */
    fun j(handler: (Throwable?) -> Unit)
}

/** Disposes its handle when the continuation is cancelled. */
class r0_2(private val handle: DisposableHandle) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = handle.dispose()
}

/** A continuation that resumes its delegate once, or is cancelled once and runs its handlers. */
open class k_2<T>(private val delegate: Continuation<T>, val resumeMode: Int) : j_2<T> {
    private val handlers = CopyOnWriteArrayList<(Throwable?) -> Unit>()

    @Volatile private var state = ACTIVE

    override val context: CoroutineContext get() = delegate.context

    override fun resumeWith(result: Result<T>) {
        if (state != ACTIVE) return
        state = RESUMED
        delegate.resumeWith(result)
    }

    override fun j(handler: (Throwable?) -> Unit) {
        if (state == CANCELLED) handler(null) else handlers.add(handler)
    }

    fun cancel(cause: Throwable? = null): Boolean {
        if (state != ACTIVE) return false
        state = CANCELLED
        handlers.forEach { it(cause) }
        delegate.resumeWith(Result.failure(cause ?: java.util.concurrent.CancellationException()))
        return true
    }

    /** Makes a reused continuation active again; false once it was cancelled. */
    fun B(): Boolean {
        if (state == CANCELLED) return false
        state = ACTIVE
        handlers.clear()
        return true
    }

    private companion object {
        const val ACTIVE = 0
        const val RESUMED = 1
        const val CANCELLED = 2
    }
}
