// Stand-in for kotlinx.coroutines' internal ScopeCoroutine (y_2): a continuation that runs in the
// given context and hands its result on.
package sq

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class y_2(private val continuation: Continuation<Any?>, override val context: CoroutineContext) : Continuation<Any?> {
    override fun resumeWith(result: Result<Any?>) = continuation.resumeWith(result)
}
