package app.select

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DisposableHandle

/**
 * R is contravariant to match Continuation, so an instance that accepts a supertype can stand in
 * where a subtype one is expected.
 */
interface SelectInstance<in R> {
    val isSelected:  Boolean

    fun performAtomicTrySelect(desc: AtomicDesc): Any?

    fun disposeOnCompletion(handle: DisposableHandle)

    val result:  Any

    val isCancelled: Boolean

    val continuation:  Continuation<R>

    fun resumeWithException(exception: Throwable)
}
