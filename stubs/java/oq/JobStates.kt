// Stand-in for kotlinx.coroutines' internal job states (JobSupport's COMPLETING_WAITING_CHILDREN
// marker, CompletedExceptionally, unboxState), which ext/Extensions.kt's runInCoroutine reads: the
// library keeps them internal. States are kept unboxed here.
package oq

/** Returned by a completion that still waits on child jobs. */
val COMPLETING_WAITING_CHILDREN = Any()

/** A job's final state when it failed. */
open class CompletedExceptionally(@JvmField val cause: Throwable)

/** The value a final state stands for. */
fun Any?.unboxState(): Any? = this
