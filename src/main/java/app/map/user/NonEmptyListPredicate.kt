/*
 * Tells whether a list of user updates holds at least one element.
 */
package app.map.user

object NonEmptyListPredicate : (List<UserMarkerLayer.UserUpdate>) -> Boolean {
    override fun invoke(list: List<UserMarkerLayer.UserUpdate>): Boolean {
        return list.isNotEmpty()
    }
}
