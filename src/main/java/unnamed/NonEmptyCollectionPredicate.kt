/*
 * Tests whether the argument, cast to a List, holds any element.
 */
package unnamed

object NonEmptyCollectionPredicate: (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = (p1 as List<*>).isNotEmpty()
}
