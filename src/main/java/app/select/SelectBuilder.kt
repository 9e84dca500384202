package app.select

/**
 * Q is contravariant, so a builder taking a supertype can serve where a subtype builder is
 * expected.
 */
interface SelectBuilder<in Q> {
    fun <R> registerClause(clause: SelectInstance<R>, block: suspend (@UnsafeVariance Q) -> R)
}
