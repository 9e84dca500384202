// Stand-in for Firebase's component injection (com.google.firebase.inject; Google's Maven only, not served here): a deferred component's provider and handler under their short names.
package d1

/** Provider: hands out the component. */
fun interface b_2<T> {
    fun get(): T
}

/** Deferred. */
interface a_2<T> {
    /** DeferredHandler, implemented as `b`: runs once the component is available. */
    fun interface a_3<T> {
        fun b(provider: b_2<T>)
    }
}
