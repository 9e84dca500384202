/*
 * Passes only id sets that contain at least one id.
 */
package app.userprofile2

internal object NonEmptySetFilter : (Set<Int>) -> Boolean {
    override fun invoke(set: Set<Int>) = !set.isEmpty()
}
