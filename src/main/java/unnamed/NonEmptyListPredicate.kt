/*
 * Gives the same answer as NonEmptyCollectionPredicate: true only for a List with elements.
 */
package unnamed

object NonEmptyListPredicate: (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return (p1 as List<*>).isNotEmpty()
    }
}
