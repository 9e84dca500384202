// kotlinx.coroutines' ProducerScope under its minified name q_2, with the members
// app/coroutines/rx/ProducerCollectCoroutine.kt calls by their short names: y (close), the
// top-level b (send, blocking the calling thread) and a (awaitClose).
package qq

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.runBlocking

interface q_2<E> : ProducerScope<E> {
    fun y(cause: Throwable? = null): Boolean = close(cause)
}

fun <E> q_2<E>.b(element: E) {
    if (trySend(element).isSuccess) return
    runBlocking { send(element) }
}

suspend fun q_2<*>.a(block: () -> Unit) = awaitClose(block)
