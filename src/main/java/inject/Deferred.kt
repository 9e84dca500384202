package inject

/** Firebase components' Provider under the name the analytics hand-over (app.handlers.EventCallback) takes it by. */
typealias Provider<T> = ValueProvider<T>

/** Firebase components' Deferred: its handler is told the provider once the dependency is there. */
interface Deferred<T> {
    fun interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}
