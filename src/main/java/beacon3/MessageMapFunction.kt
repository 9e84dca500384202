package beacon3

/** A mapping lambda as RxJava 2's map function; the kind only tells the call sites apart. */
class MessageMapFunction<R>(mapper: (Nothing) -> R, private val kind: Int) : io.reactivex.functions.Function<Any?, R> {
    @Suppress("UNCHECKED_CAST") private val mapper = mapper as (Any?) -> R
    override fun apply(t: Any): R = mapper(t)
}
