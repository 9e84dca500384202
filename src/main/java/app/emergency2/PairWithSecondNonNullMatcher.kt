/*
 * Matches pairs whose second value is non-null; the first value may be null.
 */
package app.emergency2

internal object PairWithSecondNonNullMatcher: (Pair<*, *>) -> Boolean {
    override fun invoke(pair: Pair<*, *>): Boolean = pair.second != null
}
