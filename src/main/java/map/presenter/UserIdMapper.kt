/*
 * Maps any Long to the current user's id; the argument is ignored.
 */
package map.presenter

class UserIdMapper(private val _state: MapState) : (Long) -> Int {
    override fun invoke(p1: Long): Int {
        return _state.currentUser.id
    }
}
