/*
 * Returns the largest value in the list, or 0 when the list is empty.
 */
package app.sound

internal object MaxValueOfList : Function1<List<Int>, Int> {
    override operator fun invoke(p1: List<Int>): Int {
        var maxOrNull = p1.maxOrNull()
        return maxOrNull ?: 0
    }
}
