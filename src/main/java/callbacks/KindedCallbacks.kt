package callbacks

import io.reactivex.functions.Consumer

// Subscriber callbacks that hand each value or error to the function they hold (their kind tells
// which screen built them).

class SubscriptionCallback(private val target: (Any) -> Unit, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) = target(value)
}

class ResultCallback(private val target: (Any) -> Unit, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) = target(value)
}

class ErrorCallback(private val target: (Throwable) -> Unit, private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) = target(error)
}
