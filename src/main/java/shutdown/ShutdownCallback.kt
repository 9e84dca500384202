package shutdown

/** Closes an executor, waiting at most the given timeout in milliseconds. */
fun interface ShutdownCallback {
    operator fun invoke(timeoutMillis: Long)
}
