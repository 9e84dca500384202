package app.indoor

import io.reactivex.functions.Consumer

/** An error consumer that hands each failure to [function] (kind tells the call sites apart in logs). */
class ThrowableConsumer(private val function: (Throwable) -> Any?, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        function(error)
    }
}
