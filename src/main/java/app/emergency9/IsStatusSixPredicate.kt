/*
 * Predicate that accepts a status only when it equals 6.
 */
package app.emergency9

object IsStatusSixPredicate : (Int) -> Boolean {
    override fun invoke(status: Int): Boolean {
        return status == 6
    }
}
