package app.indoor

/**
 * An RxJava 2 function that applies [mapper]; [kind] tells the call sites apart and changes
 * nothing.
 */
class FunctionAdapter<T : Any, R : Any>(private val mapper: (T) -> R, private val kind: Int) : io.reactivex.functions.Function<T, R> {
    override fun apply(t: T): R = mapper(t)
}
