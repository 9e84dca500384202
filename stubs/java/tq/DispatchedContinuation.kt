// Stand-in for kotlinx.coroutines' internal DispatchedContinuation (g_2) and thread-context helpers
// (b0_2) under their minified names; the thread-context state is kept through the public
// ThreadContextElement API.
package tq

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** A continuation that keeps one reusable cancellable wrapper. */
open class g_2<T>(val continuation: Continuation<T>) : Continuation<T> by continuation {
    private var reusable: oq.k_2<T>? = null

    /** The reusable wrapper, created at the first claim. */
    fun i(): oq.k_2<T>? = reusable ?: oq.k_2(continuation, 2).also { reusable = it }
}

object b0_2 {
    /** Installs the context's thread-context elements and returns their previous states. */
    @Suppress("UNCHECKED_CAST")
    fun c(context: CoroutineContext, countOrElement: Any?): Any? =
        context.fold(ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()) { states, element ->
            if (element is ThreadContextElement<*>) {
                val e = element as ThreadContextElement<Any?>
                states.add(e to e.updateThreadContext(context))
            }
            states
        }

    /** Restores the states c() returned, last installed first. */
    @Suppress("UNCHECKED_CAST")
    fun a(context: CoroutineContext, oldState: Any?) {
        (oldState as? List<Pair<ThreadContextElement<Any?>, Any?>>)?.asReversed()?.forEach { (element, state) ->
            element.restoreThreadContext(context, state)
        }
    }
}
