/*
 * Narrows a Number to Int through Long, e.g. 3.9 becomes 3.
 */
package app.emergency2

object LongToIntMapper : (Number) -> Int {
    override fun invoke(value: Number): Int = value.toLong().toInt()
}
