package inject

/** Hands out a value, possibly made on first request. */
fun interface ValueProvider<T> {
    fun get(): T
}
