// Stand-in for kotlinx.coroutines' internal ScopeCoroutine (package kotlinx.coroutines.internal),
// which ext/Extensions.kt's runInCoroutine completes: the library keeps it internal. It completes
// once with the state it is given and keeps no child jobs, so it never waits on children.
package tq

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

open class ScopeCoroutine<in T>(override val context: CoroutineContext, @JvmField val uCont: Continuation<T>) : Continuation<T> {
    private val state = AtomicReference<Any?>(ACTIVE)

    override fun resumeWith(result: Result<T>) = uCont.resumeWith(result)

    /** Completes with the proposed state and returns it; a second completion throws. */
    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        check(state.compareAndSet(ACTIVE, proposedUpdate)) { "Job has already completed" }
        return proposedUpdate
    }

    private companion object {
        val ACTIVE = Any()
    }
}
