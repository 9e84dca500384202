// Stand-in for Firebase components' deferred dependency API (com.google.firebase.inject.Deferred and
// Provider; firebase-components is not on Maven Central): a dependency that may arrive later, and
// the handler told once it does.
package inject

fun interface Provider<T> {
    fun get(): T
}

interface Deferred<T> {
    fun interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}
