/*
 * Holds standalone helpers for three jobs. One adds a fragment only once per tag. One creates a
 * Koin scope keyed by an instance's class name and identity hash. Two start or run coroutine
 * blocks, turning thrown exceptions into a failure result or a completion state. Both coroutine
 * helpers treat COROUTINE_SUSPENDED as a sentinel meaning the result arrives later through the
 * continuation.
 */
package ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import oq.COMPLETING_WAITING_CHILDREN
import oq.CompletedExceptionally
import oq.unboxState
import tq.ScopeCoroutine
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import wr.TypeQualifier
import yr.KoinScopeComponent
import yr.Scope
import org.koin.ext.getFullName

/**
 * The tag lookup makes a repeated call with the same tag do nothing once a fragment holding that
 * tag is found.
 */
inline fun AppCompatActivity.addFragmentIfAbsent(containerId: Int, fragment: Fragment, tag: String) {
    if (supportFragmentManager.findFragmentByTag(tag) == null) {
        supportFragmentManager.beginTransaction().let {
            it.add(containerId, fragment, tag)
            it.commit()
        }
    }
}

@OptIn(KoinInternalApi::class)
inline fun KoinScopeComponent.createScope(value: Any?): Scope = getKoin().run {
    val qualifier = TypeQualifier(this@createScope::class)
    // Joins the fully qualified class name with the identity hash, e.g. com.x.Foo@12345, so two
    // instances of one class get separate scope ids while sharing the type qualifier.
    val scopeId = "${this@createScope::class.getFullName()}@${System.identityHashCode(this@createScope)}"
    if (logger.isAt(Level.DEBUG)) {
        logger.debug("!- create scope - id:'$scopeId' q:$qualifier")
    }
    createScope(scopeId, qualifier, value)
}

/**
 * Calls the suspending block directly. A synchronous throw is passed to completion as a failure. A
 * value returned without suspending resumes completion at once. If the block suspends, resuming
 * completion is left to the block.
 */
fun <P, R> Function2<P, Continuation<R>, Any?>.startCoroutineCatching(receiver: P, completion: Continuation<R>) {
    val result = try {
        invoke(receiver, completion)
    } catch (ex: Throwable) {
        completion.resumeWithException(ex)
        return
    }
    if (result !== COROUTINE_SUSPENDED)
        completion.resume(result as R)
}

/**
 * Runs block on this scope coroutine and turns its outcome into the coroutine's completion state.
 * A thrown exception is wrapped in CompletedExceptionally so it takes the same completion path as
 * a value.
 */
inline fun <P, R> ScopeCoroutine<*>.runInCoroutine(receiver: P, block: Function2<P, ScopeCoroutine<*>, R?>): Any? = kotlin.run {
    val result = try {
        block(receiver, this)
    } catch (ex: Throwable) {
        CompletedExceptionally(ex)
    }

    if (result === COROUTINE_SUSPENDED)
        COROUTINE_SUSPENDED
    else {
        // makeCompletingOnce decides the final state. While children are still running it returns
        // COMPLETING_WAITING_CHILDREN, which is reported as suspended so the caller waits.
        val finalState = this.makeCompletingOnce(result)
        if (finalState === COMPLETING_WAITING_CHILDREN)
            COROUTINE_SUSPENDED
        else {
            // An exceptional final state is rethrown to the caller. Otherwise the boxed state is
            // unwrapped to the plain value.
            if (finalState is CompletedExceptionally)
                throw finalState.cause
            else finalState.unboxState()
        }
    }
}
