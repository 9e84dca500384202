/*
 * Adapts a two-argument function to BiFunction. The result is cast to Pair when kind is 0 and to
 * Boolean for any other kind, so a mismatched result throws.
 */
package sensorcheck

import functions.BiFunction

class ResultMapper(
    private val function: (Any?, Any?) -> Any?,
    private val kind: Int
) : BiFunction<Any?, Any?, Any?> {
    override fun apply(first: Any, second: Any): Any {
        return when (kind) {
            0 -> function.invoke(first, second) as Pair<*, *>
            else -> function.invoke(first, second) as Boolean
        }
    }
}
