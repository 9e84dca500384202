/*
 * Predicate that keeps an IndoorPosition only when it is not equal to
 * LocationConstants.EMPTY_STATE.
 */
package app.location

import app.positioning.IndoorPosition

object NotEqualToFilter : (IndoorPosition) -> Boolean {
    override fun invoke(it: IndoorPosition)  =
        it != LocationConstants.EMPTY_STATE
}
