package listeners

import io.reactivex.functions.Consumer

/** Hands a subscription's error to the function it holds (its kind tells which screen built it). */
class FailureCallback(private val target: (Throwable) -> Unit, private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) = target(error)
}
