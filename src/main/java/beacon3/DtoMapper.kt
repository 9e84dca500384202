package beacon3

/** A mapping lambda as RxJava 2's flatMap function: each result is emitted as one item. */
class DtoMapper<R : Any>(mapper: (Nothing) -> R, private val kind: Int) : io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<R>> {
    @Suppress("UNCHECKED_CAST") private val mapper = mapper as (Any?) -> R
    override fun apply(t: Any): io.reactivex.ObservableSource<R> = io.reactivex.Observable.just(mapper(t))
}
