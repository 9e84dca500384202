package app.core

/** TimeoutOperators.withTimeout as an extension, the form the callers use. */
fun <T> io.reactivex.Maybe<T>.withTimeout(): io.reactivex.Maybe<T> = TimeoutOperators.withTimeout(this)
