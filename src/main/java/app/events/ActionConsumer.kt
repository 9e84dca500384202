package app.events

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer; every kind hands the value to the action and
 * its result is dropped.
 */
class ActionConsumer<T>(private val action: (T) -> Any?, private val kind: Int) : Consumer<T> {
    override fun accept(t: T) {
        action(t)
    }
}
