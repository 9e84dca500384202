package app.functions

/** A mapping lambda as RxJava 2's flatMap function; the kind only tells the call sites apart. */
class FlatMapFunction<T : Any, R : Any>(
    private val mapper: (T) -> io.reactivex.ObservableSource<R>,
    private val kind: Int
) : io.reactivex.functions.Function<T, io.reactivex.ObservableSource<R>> {
    override fun apply(t: T): io.reactivex.ObservableSource<R> = mapper(t)
}
