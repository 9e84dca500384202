package rxfunctions

/** Maps one value to another (a step that callers hand to a stream). */
fun interface Mapper<T, R> {
    fun apply(t: T): R
}
