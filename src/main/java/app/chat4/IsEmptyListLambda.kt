/*
 * Accepts lists of any element type, and a non-empty list gives false.
 */
package app.chat4

/** Identifies empty lists. */
internal object IsEmptyListLambda : (List<*>) -> Boolean {
    override fun invoke(p1: List<*>): Boolean = p1.isEmpty()
}
