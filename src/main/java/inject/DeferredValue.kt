package inject

/** A value whose provider may only come later. */
interface DeferredValue<T> {

    /** Told the provider once it is there. */
    fun interface Handler {
        fun handle(provider: ValueProvider<*>)
    }
}
